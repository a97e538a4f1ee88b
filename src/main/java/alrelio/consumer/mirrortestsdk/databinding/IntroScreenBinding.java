package alrelio.consumer.mirrortestsdk.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The mirror test intro: animation, description, instruction list, loading state and the start button.
 */
public abstract class IntroScreenBinding extends ViewDataBinding {
    public final ImageView ivIntro;
    public final TextView tvDescription;
    public final RecyclerView rvIntro;
    public final ProgressBar progressBar;
    public final TextView tvLoading;
    public final Button btnInitiateMirrorTest;

    /**
     * localFieldCount counts observed fields; the Impl passes 0 because this layout observes none.
     */
    protected IntroScreenBinding(Object bindingComponent, View root, int localFieldCount, ImageView ivIntro, TextView tvDescription, RecyclerView rvIntro, ProgressBar progressBar, TextView tvLoading, Button btnInitiateMirrorTest) {
        super(bindingComponent, root, localFieldCount);
        this.ivIntro = ivIntro;
        this.tvDescription = tvDescription;
        this.rvIntro = rvIntro;
        this.progressBar = progressBar;
        this.tvLoading = tvLoading;
        this.btnInitiateMirrorTest = btnInitiateMirrorTest;
    }
}
