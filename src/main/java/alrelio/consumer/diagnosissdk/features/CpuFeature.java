/*
 * Collects CPU facts when the feature stops: the core count, plus the minimum, maximum and current
 * frequency of core 0, read through CpuInfoReader. The values are rounded to three decimals and
 * stored in the feature's CPUEvent. The feature is then marked passed with status 1 and view item
 * 9 is enabled. A CPUInfo holding " GHz" strings is only logged.
 */
package alrelio.consumer.diagnosissdk.features;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.orhanobut.logger.Logger;
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeature;
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeatureParameter;
import alrelio.consumer.diagnosissdk.diagnosis.model.event.CPUEvent;
import alrelio.consumer.diagnosissdk.diagnosis.model.info.CPUInfo;
import alrelio.consumer.diagnosissdk.diagnosis.presenter.BaseFeaturePresenter;
import alrelio.consumer.diagnosissdk.diagnosis.presenter.DiagnosisView;
import alrelio.consumer.diagnosissdk.support.CpuInfoReader;
import alrelio.consumer.mirrortestsdk.data.AlrelioPref;

public class CpuFeature extends BaseFeaturePresenter {
    private final DiagnosisFeature feature;
    private final DiagnosisView callback;

    public CpuFeature(DiagnosisView diagnosisView, DiagnosisFeature data,
                      Context context, DiagnosisFeatureParameter parameter,
                      AlrelioPref pref) {
        super(diagnosisView, data, parameter, pref, context);
        this.callback = diagnosisView;
        feature = data;

    }

    @Override
    public void onStop() {
        CPUEvent cpuEvent;
        // Reuses the stored event; an event of another type makes this cast throw
        // ClassCastException.
        if (feature.getEvent() != null) {
            cpuEvent = (CPUEvent) feature.getEvent();
        } else
            cpuEvent = new CPUEvent();

        CpuInfoReader cpuInfo = new CpuInfoReader();
        int numCpu;
        numCpu = cpuInfo.getCpuCount();
        float minFrequency = cpuInfo.getCpuFrequency(true, 0);
        float maxFrequency = cpuInfo.getCpuFrequency(false, 0);

        final List<Float> allCurrentFreq = new ArrayList<>();
        // Per-core current frequencies are only logged, and only on Android 7.0 and later, where
        // List.forEach exists.
        for (int core = 0; core < numCpu; core++)
            allCurrentFreq.add(cpuInfo.getCurrentFrequency(core));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            allCurrentFreq.forEach(cur -> {
                Log.d("CPU:", cur.toString());
            });
        }

        float current = cpuInfo.getCurrentFrequency(0);

        String minfrequency = "0.000";
        String maxfrequency = "0.000";
        String currentfreq = "0.000";

        // Example: 2.4567 formats with #.### as "2.457" and parses back to 2.457f, and 1.8 gives
        // "1.8"; if the format is not a DecimalFormat, the strings stay "0.000".
        NumberFormat nf = NumberFormat.getNumberInstance(Locale.ENGLISH);
        if (nf instanceof DecimalFormat) {
            DecimalFormat df = (DecimalFormat) nf;
            df.applyPattern("#.###");
            minfrequency = df.format(minFrequency);
            maxfrequency = df.format(maxFrequency);
            currentfreq = df.format(current);

        }

        // Float.valueOf accepts only a dot as the decimal separator, so any comma is changed
        // before parsing.
        minfrequency = minfrequency.replace(",", ".");
        maxfrequency = maxfrequency.replace(",", ".");
        currentfreq = currentfreq.replace(",", ".");

        cpuEvent.setTotalCores(numCpu);
        cpuEvent.setMaxFrequency(Float.valueOf(maxfrequency));
        cpuEvent.setMinFrequency(Float.valueOf(minfrequency));
        cpuEvent.setCurrentFreq(Float.valueOf(currentfreq));


        CPUInfo c = new CPUInfo(
                numCpu,
                String.format(Locale.ENGLISH, "%.3f", minFrequency) + " GHz",
                String.format(Locale.ENGLISH, "%.3f", maxFrequency) + " GHz",
                String.format(Locale.ENGLISH, "%.3f", current) + " GHz");

        feature.setStatus(1);
        // Copies the passed status into the event that is then stored on the feature.
        cpuEvent.setStatus(feature.getStatus());

        feature.setEvent(cpuEvent);

        Logger.d(new Gson().toJson(c));
        callback.setItemEnabled(9, true);

    }

}
