/*
 * Shows a full-screen layout with no title whose background changes color over ten seconds, then
 * returns RESULT_OK to the caller and closes. Back presses are ignored, and the screen is kept on
 * only while the activity is in the foreground.
 */
package alrelio.consumer.diagnosissdk.diagnosis.custom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.common.logging.AppLog;
import alrelio.consumer.diagnosissdk.R;

public class DiagnoseBlankScreen extends AppCompatActivity {
    private CountDownTimer timer;

    public static Intent newIntent(Context context) {
        return new Intent(context, DiagnoseBlankScreen.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added to the window, so this
        // comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.serv_diagnose_blank_screen);

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        final RelativeLayout lrBlank=(RelativeLayout) findViewById(R.id.lrDiagnoseBlankScreen);
        // A one-element array lets the anonymous timer change the chosen color, since a local
        // variable it uses must be final.
        final int colors[]={R.color.serv_black};
        // Runs for 10000 ms with a tick about every 1000 ms.
        timer = new CountDownTimer(10000, 1000) { // adjust the milli seconds here

            public void onTick(long millisUntilFinished) {
                AppLog.info("Time " + millisUntilFinished);
                // Whole seconds left, for example 8400 ms gives 8 and yellow. Other values match
                // no case and keep the last color, so the screen goes black, then yellow at 8,
                // white at 6, red at 4 and green at 2.
                int timer = (int) millisUntilFinished / 1000;
                switch (timer) {
                    case 8:
                        colors[0] = R.color.serv_yellow;
                        break;
                    case 6:
                        colors[0] = R.color.serv_white;
                        break;
                    case 4:
                        colors[0] = R.color.serv_red;
                        break;
                    case 2:
                        colors[0] = R.color.serv_alrelioGreen;
                        break;
                }
                lrBlank.setBackgroundColor(getResources().getColor(colors[0]));
            }

            // The caller receives RESULT_OK with an Intent that has no extras.
            public void onFinish() {
                Intent resultIntent=new Intent();
                setResult(RESULT_OK,resultIntent);
                finish();
            }
        }.start();
    }

    @Override
    public void onBackPressed() {
        // Do nothing
    }

    @Override
    public void onPause() {
        super.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
