/*
 * Holds the views of a history screen: a loading indicator, two diagnosis layouts, the history
 * list and a message text. Each is a public final field of a ViewDataBinding and is filled once by
 * a subclass constructor.
 */
package alrelio.consumer.diagnosissdk.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class AbstractHistoryBinding extends ViewDataBinding {

    // views
    public final com.wang.avi.AVLoadingIndicatorView loader;
    public final android.widget.RelativeLayout customDiagnosisLayout, fullDiagnosisLayout;
    public final RecyclerView historyList;
    public final TextView historyMessage;

    protected AbstractHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount
                                     , com.wang.avi.AVLoadingIndicatorView loader, android.widget.RelativeLayout customDiagnosisLayout, android.widget.RelativeLayout fullDiagnosisLayout, RecyclerView historyList, TextView tvTracker, TextView historyMessage) {
        // Both RelativeLayout arguments are stored by position, so a subclass must pass the custom
        // layout before the full one to keep each field matched to the right view.
        super(_bindingComponent, _root, _localFieldCount);
        this.loader = loader;
        this.customDiagnosisLayout = customDiagnosisLayout;
        this.fullDiagnosisLayout = fullDiagnosisLayout;
        this.historyList = historyList;
        this.historyMessage = historyMessage;
    }
}
