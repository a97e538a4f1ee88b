/*
 * Shows a non-dismissable bottom sheet that presents one BottomSheetInfo item (title, HTML
 * description, an image and up to two action buttons) and reports which button was pressed to a
 * StickyBottomSheetCallback. onCreate inflates the layout, looks up the views through
 * initVariables, installs a behavior callback that pins the sheet expanded, then picks which
 * image, icon, checkbox and button views to show from the item's id and fields. onStart forces the
 * expanded state, and onWindowFocusChanged closes certain items on its own when a device setting
 * check fails. A tap dismisses the sheet, then forwards the item id to the callback, swapping left
 * and right if the Yes/No labels were swapped.
 */
package alrelio.consumer.diagnosissdk.diagnosis.bottomSheet;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.common.logging.AppLog;

import java.io.File;

import alrelio.consumer.diagnosissdk.R;
import alrelio.consumer.diagnosissdk.diagnosis.activity.DiagnosisActivity;
import alrelio.consumer.diagnosissdk.diagnosis.bottomSheet.models.BottomSheetInfo;
import alrelio.consumer.mirrortestsdk.crackdetection.BitmapUtilsKt;
import alrelio.consumer.mirrortestsdk.util.ActivityUtils;

public class StickyBottomSheetDialog extends BottomSheetDialog implements View.OnClickListener, StickyDialogIntf {
    private final Context context;
    private final Context appContext;
    /**
     * Always refers to this instance; dismiss calls go through it.
     */
    private final StickyBottomSheetDialog stickyBottomSheetDialog;
    /**
     * Set only by the third constructor and by the builder constructor; onCreate loads images
     * through it for ids 429, 28 and 29, so those items need a dialog built with a RequestManager.
     */
    RequestManager glide;
    private BottomSheetBehavior bottomSheetBehavior;
    private BottomSheetBehavior.BottomSheetCallback sheetBehaviorCallback;
    private View sheetView;
    private TextView tvAppName, tvBottomSheetDescription, tvBottomSheetTitle, tvCheckbox1Label, tvCheckbox2Label;
    private ImageView ivBottomSheetImage, ivDNDBottomSheetImage, ivSmallIconOnLeft, ivShakeBottomSheetImage, ivDialogBottomSheetImage;
    private Button btnRight, btnLeft;
    private LinearLayout llBottomSheetImage, llActionButtons, llCheckbox;
    private AppCompatCheckBox checkbox1, checkbox2;
    private StickyBottomSheetCallback stickyBottomSheetCallback;
    /**
     * isFromFireBaseService picks the app-name fallback image and the primary colors for the right
     * button; isFromTradeInRequest is only consulted when the item has no image path and no
     * drawable.
     */
    private boolean isFromFireBaseService, isFromTradeInRequest;
    private final BottomSheetInfo bottomSheetInfo;
    /**
     * Set in onCreate when the Yes/No labels are swapped, and read in onClick so callbacks keep
     * the meaning of the original left and right texts.
     */
    private boolean yesNoBtnChanged;

    /**
     * Leaves the callback and glide unset, so setStickyBottomSheetCallback must be called before
     * any tap can be reported.
     */
    public StickyBottomSheetDialog(Context context,BottomSheetInfo bottomSheetInfo,boolean isFromFireBaseService) {
        super(context);
        this.context = context;
        this.appContext = context.getApplicationContext();
        this.stickyBottomSheetDialog = this;
        this.bottomSheetInfo = bottomSheetInfo;
        this.isFromFireBaseService = isFromFireBaseService;
    }

    public StickyBottomSheetDialog(Context context,BottomSheetInfo bottomSheetInfo,boolean isFromFireBaseService, boolean isFromTradeInRequest) {
        super(context);
        this.context = context;
        this.appContext = context.getApplicationContext();
        this.stickyBottomSheetDialog = this;
        this.bottomSheetInfo = bottomSheetInfo;
        this.isFromFireBaseService = isFromFireBaseService;
        this.isFromTradeInRequest = isFromTradeInRequest;
    }

    /**
     * The only plain constructor that stores a RequestManager, but it leaves isFromTradeInRequest
     * false.
     */
    public StickyBottomSheetDialog(Context context,RequestManager glide, BottomSheetInfo bottomSheetInfo,boolean isFromFireBaseService) {
        super(context);
        this.context = context;
        this.appContext = context.getApplicationContext();
        this.stickyBottomSheetDialog = this;
        this.bottomSheetInfo = bottomSheetInfo;
        this.isFromFireBaseService = isFromFireBaseService;
        this.glide = glide;
    }

    /**
     * Copies every option from the builder, including the callback, so no separate setter call is
     * needed.
     */
    public StickyBottomSheetDialog(StickyDialogBuilder stickyDialogBuilder) {
        super(stickyDialogBuilder.context);
        this.stickyBottomSheetDialog = this;
        this.context = stickyDialogBuilder.context;
        this.appContext = context.getApplicationContext();
        this.bottomSheetInfo = stickyDialogBuilder.bottomSheetInfo;
        this.isFromFireBaseService = stickyDialogBuilder.isFromFireBaseService;
        this.stickyBottomSheetCallback = stickyDialogBuilder.stickyBottomSheetCallback;
        this.glide = stickyDialogBuilder.glide;
        this.isFromTradeInRequest = stickyDialogBuilder.isFromTradeInRequest;
    }

    /**
     * Runs from a delayed Handler post in onWindowFocusChanged, after the buttons have been
     * disabled.
     */
    private void dismissAfterDndCheck() {
        if (this.stickyBottomSheetDialog != null) {
            this.stickyBottomSheetDialog.dismiss();
        }
    }

    private void dismissAfterHotspotCheck() {
        if (this.stickyBottomSheetDialog != null) {
            this.stickyBottomSheetDialog.dismiss();
        }
    }

    /**
     * Builds only the listener object; onCreate attaches it to the behavior, so this must run
     * before that call.
     */
    private void initCallbackAndModifyBehavior() {
        this.sheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Keep the sheet expanded: it can't be dragged, collapsed or hidden
                if (newState == BottomSheetBehavior.STATE_DRAGGING
                        || newState == BottomSheetBehavior.STATE_COLLAPSED
                        || newState == BottomSheetBehavior.STATE_HIDDEN) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        };
    }

    private void initVariables() {
        this.tvAppName = (TextView) this.sheetView.findViewById(R.id.tvAppName);
        this.llBottomSheetImage = (LinearLayout) this.sheetView.findViewById(R.id.llBottomSheetImage);
        this.llActionButtons = (LinearLayout) this.sheetView.findViewById(R.id.llActionButtons);
        this.ivBottomSheetImage = (ImageView) this.sheetView.findViewById(R.id.ivBottomSheetImage);
        this.ivDNDBottomSheetImage = (ImageView) this.sheetView.findViewById(R.id.ivDNDBottomSheetImage);
        this.ivSmallIconOnLeft = (ImageView) this.sheetView.findViewById(R.id.ivSmallIconOnLeft);
        this.ivShakeBottomSheetImage = (ImageView) this.sheetView.findViewById(R.id.ivShakeBottomSheetImage);
        this.ivDialogBottomSheetImage = (ImageView) this.sheetView.findViewById(R.id.ivDialogBottomSheetImage);
        this.tvBottomSheetDescription = (TextView) this.sheetView.findViewById(R.id.tvBottomSheetDescription);
        this.tvBottomSheetTitle = (TextView) this.sheetView.findViewById(R.id.tvBottomSheetTitle);
        this.btnRight = (Button) this.sheetView.findViewById(R.id.btnRight);
        this.btnLeft = (Button) this.sheetView.findViewById(R.id.btnLeft);
        this.llCheckbox = (LinearLayout) this.sheetView.findViewById(R.id.llCheckbox);
        this.checkbox1 = (AppCompatCheckBox) this.sheetView.findViewById(R.id.checkbox1);
        this.checkbox2 = (AppCompatCheckBox) this.sheetView.findViewById(R.id.checkbox2);
        this.tvCheckbox1Label = (TextView) this.sheetView.findViewById(R.id.tvCheckbox1Label);
        this.tvCheckbox2Label = (TextView) this.sheetView.findViewById(R.id.tvCheckbox2Label);
        // The behavior comes from the sheet view's parent, which exists only after setContentView
        // has placed the view inside the dialog's sheet container.
        this.bottomSheetBehavior = BottomSheetBehavior.from((View) this.sheetView.getParent());

        this.initCallbackAndModifyBehavior();
    }

    /**
     * Returns false below API 23, when no NotificationManager is available, and for any filter
     * other than INTERRUPTION_FILTER_NONE, so a priority-only filter counts as off.
     */
    private boolean isDND_ON() {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && notificationManager != null
                && notificationManager.getCurrentInterruptionFilter()
                == NotificationManager.INTERRUPTION_FILTER_NONE;
    }

    /**
     * Deletes the file named by the item's image path; an empty or null path is skipped, and the
     * result of delete is ignored.
     */
    private void removeImageFile(){
        if(bottomSheetInfo.getImagePath()!=null && !bottomSheetInfo.getImagePath().isEmpty()){
            new File(bottomSheetInfo.getImagePath()).delete();
        }
    }

    @Override
    public void onClick(View view) {
        // For id 421 the static DiagnosisActivity.isReversed becomes true if either checkbox is
        // ticked. It is written before dismissal and whether or not a callback is set.
        if (this.bottomSheetInfo.getId() == 421) {
            if (this.checkbox1.isChecked() || this.checkbox2.isChecked()) {
                DiagnosisActivity.isReversed = true;
            } else {
                DiagnosisActivity.isReversed = false;
            }
        }
        // Dismissal happens before the callback runs, so a callback that opens another sheet does
        // not overlap this one.
        this.stickyBottomSheetDialog.dismiss();
        if (this.stickyBottomSheetCallback != null) {
            // The image file is removed only when a callback exists, and before the callback is
            // told of the click.
            removeImageFile();
            // Example: left text "Yes", right "No", swap on. The right button then reads "Yes",
            // and tapping it calls onClickLeft, the same as tapping the original "Yes" on the
            // left.
            if (this.btnLeft.getId() == view.getId()) {
                if (this.yesNoBtnChanged) {
                    this.stickyBottomSheetCallback.onClickRight(this.bottomSheetInfo.getId());
                } else {
                    this.stickyBottomSheetCallback.onClickLeft(this.bottomSheetInfo.getId());
                }
            } else if (this.btnRight.getId() == view.getId()) {
                if (this.yesNoBtnChanged) {
                    this.stickyBottomSheetCallback.onClickLeft(this.bottomSheetInfo.getId());
                } else {
                    this.stickyBottomSheetCallback.onClickRight(this.bottomSheetInfo.getId());
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is inflated with no parent; setContentView then wraps it in the dialog's bottom
        // sheet container, which initVariables needs.
        this.sheetView = View.inflate(this.context, R.layout.serv_bottom_sheet_diagnosis_actions, null);
        setContentView(this.sheetView);
        if (getWindow() != null) {
            // Stretching the window to full screen lets the sheet use the whole height once it is
            // expanded.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        this.initVariables();
        this.bottomSheetBehavior = BottomSheetBehavior.from((View) this.sheetView.getParent());
        this.bottomSheetBehavior.setBottomSheetCallback(this.sheetBehaviorCallback);
        /*
         *
         * initListeners
         *
         * */
        this.btnLeft.setOnClickListener(this);
        this.btnRight.setOnClickListener(this);
        // Image sources are tried in order: the file path, then the drawable resource (-1 means
        // none), then a fallback chosen by the two source flags.
        if (!TextUtils.isEmpty(this.bottomSheetInfo.getImagePath())) {
            // BitmapUtilsKt returns a resized bitmap of the file (argument 720); if it returns
            // null, the whole image container is hidden.
            Bitmap image = BitmapUtilsKt.getResizedBitmap(this.bottomSheetInfo.getImagePath(), 720);
            if (image != null) {
                this.ivBottomSheetImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                this.ivBottomSheetImage.setImageBitmap(image);
            } else {
                this.ivBottomSheetImage.setVisibility(View.GONE);
                this.llBottomSheetImage.setVisibility(View.GONE);
            }
        } else if (this.bottomSheetInfo.getImageDrawable() != -1) {
            Bitmap bmImg = BitmapFactory.decodeResource(this.context.getResources(), this.bottomSheetInfo.getImageDrawable());
            if (bmImg != null) {
                // A drawable image gets a full-width, wrap-height container, and the app name is
                // hidden.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                this.llBottomSheetImage.setLayoutParams(params);
                this.tvAppName.setVisibility(View.GONE);
                this.ivBottomSheetImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                this.ivBottomSheetImage.setImageBitmap(bmImg);
            } else {
                this.ivBottomSheetImage.setVisibility(View.GONE);
                this.llBottomSheetImage.setVisibility(View.GONE);
            }
        } else {
            if (this.isFromFireBaseService) {
                this.tvAppName.setText(this.context.getString(R.string.app_name));
                this.ivBottomSheetImage.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.serv_ic_dignose));
            } else if (this.isFromTradeInRequest) {
                this.tvAppName.setVisibility(View.GONE);
                this.ivBottomSheetImage.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.serv_ic_dignose));
            } else {
                this.ivBottomSheetImage.setVisibility(View.GONE);
                this.llBottomSheetImage.setVisibility(View.GONE);
            }
        }

        // Needs both id 429 and a non-empty DND image path; otherwise the DND image view is
        // hidden.
        if (this.bottomSheetInfo.getId() == 429 && !TextUtils.isEmpty(this.bottomSheetInfo.getDndImagePath())) {
            this.ivDNDBottomSheetImage.requestFocus();
            double ivWidth = ActivityUtils.getScreenWidth() - this.context.getResources().getDimensionPixelSize(R.dimen.serv_margin_left) - this.context.getResources().getDimensionPixelSize(R.dimen.serv_margin_right);
            // The height keeps a 1080:484 width-to-height ratio. Example: screen 1080 px with 32
            // px margins on each side gives ivWidth 1016 and height 1016 / 1080 × 484 ≈ 455.3,
            // stored as 455.
            double ivHeight = (ivWidth / 1080) * 484;
            this.ivDNDBottomSheetImage.getLayoutParams().height = (int) ivHeight;
            RequestManager requestManager = this.glide;
            // setDefaultRequestOptions changes the defaults of the shared RequestManager, not just
            // this load, so other users of the same manager also get fitCenter and this
            // placeholder.
            requestManager.setDefaultRequestOptions(new RequestOptions().fitCenter().placeholder(R.drawable.serv_loading_animation));
            requestManager.load(this.bottomSheetInfo.getDndImagePath()).into(this.ivDNDBottomSheetImage);
        } else {
            this.ivDNDBottomSheetImage.setVisibility(View.GONE);
        }

        // Runs after the image choice above, so a positive small-icon resource hides the large
        // image container even when an image was loaded.
        if (this.bottomSheetInfo.getImageSmallIconDrawable() > 0) {
            this.ivSmallIconOnLeft.setVisibility(View.VISIBLE);//Show small icon at left of title
            this.llBottomSheetImage.setVisibility(View.GONE);//Hide large icon
            this.ivSmallIconOnLeft.setImageDrawable(AppCompatResources.getDrawable(this.context, this.bottomSheetInfo.getImageSmallIconDrawable()));//Set small icon at left of title
        } else {
            this.ivSmallIconOnLeft.setVisibility(View.GONE);//Hide small icon at the left of title
        }


        if (this.bottomSheetInfo.getId() == 28) {
            this.ivShakeBottomSheetImage.setVisibility(View.VISIBLE);
            RequestManager requestManager = this.glide;
            requestManager.setDefaultRequestOptions(new RequestOptions().fitCenter().placeholder(R.drawable.serv_loading_animation));
            // Id 28 shows its illustration through Glide with the loading placeholder; every other
            // id hides this view.
            requestManager.load(R.drawable.serv_illus_shake_mobile).into(this.ivShakeBottomSheetImage);
        } else {
            this.ivShakeBottomSheetImage.setVisibility(View.GONE);
        }

        if (this.bottomSheetInfo.getId() == 29) {
            this.ivDialogBottomSheetImage.setVisibility(View.VISIBLE);
            RequestManager requestManager = this.glide;
            requestManager.setDefaultRequestOptions(new RequestOptions().fitCenter().placeholder(R.drawable.serv_loading_animation));
            // Id 29 loads its resource through Glide the same way; every other id hides this view.
            requestManager.load(R.drawable.serv_gif_compasscalibration).into(this.ivDialogBottomSheetImage);
        } else {
            this.ivDialogBottomSheetImage.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(this.bottomSheetInfo.getTitle())) {
            this.tvBottomSheetTitle.setText(this.bottomSheetInfo.getTitle());
        } else {
            this.tvBottomSheetTitle.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(this.bottomSheetInfo.getDescription())) {
            // The description is parsed as HTML, and LinkMovementMethod makes any links in it
            // respond to taps.
            this.tvBottomSheetDescription.setText(Html.fromHtml(this.bottomSheetInfo.getDescription()));
            this.tvBottomSheetDescription.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            this.tvBottomSheetDescription.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(this.bottomSheetInfo.getBtnRightText())) {
            // The button row is shown if either button has text; a button with empty text is
            // hidden on its own.
            this.llActionButtons.setVisibility(View.VISIBLE);
            this.btnRight.setText(this.bottomSheetInfo.getBtnRightText());

            if (isFromFireBaseService)
            {
                // Sheets opened from the Firebase service draw the right button in the primary
                // color with white text.
                this.btnRight.setBackground(ContextCompat.getDrawable(context,R.color.serv_colorPrimary));
                this.btnRight.setTextColor(ContextCompat.getColor(context,R.color.serv_white));
            }
        } else {
            this.btnRight.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(this.bottomSheetInfo.getBtnLeftText())) {
            this.llActionButtons.setVisibility(View.VISIBLE);
            this.btnLeft.setText(this.bottomSheetInfo.getBtnLeftText());
        } else {
            this.btnLeft.setVisibility(View.GONE);
        }

        //This case is to show Left btn as No and Right Btn as Yes for such diagnos Item where operation perform and interpretation is totally opposite
        if (this.bottomSheetInfo.getSwapYesNoButtons() && !TextUtils.isEmpty(this.bottomSheetInfo.getBtnRightText()) && !TextUtils.isEmpty(this.bottomSheetInfo.getBtnLeftText())) {
            // The swap happens only when the left text is exactly "Yes" and the right is "No"
            // (ignoring case) per the resource strings; other label pairs keep their order even
            // with the swap flag set.
            if (this.bottomSheetInfo.getBtnLeftText().equalsIgnoreCase(this.context.getString(R.string.serv_yes)) &&
                    this.bottomSheetInfo.getBtnRightText().equalsIgnoreCase(this.context.getString(R.string.serv_no))) {
                this.btnLeft.setText(this.context.getString(R.string.serv_no));
                // Besides the labels, the accent styling moves too, so the "Yes" style follows the
                // "Yes" label to the right side.
                this.btnLeft.setBackground(AppCompatResources.getDrawable(this.context, R.drawable.serv_accent_button_ripple));
                this.btnLeft.setTextColor(ContextCompat.getColor(this.context, R.color.serv_colorAccentText));


                this.btnRight.setText(this.context.getString(R.string.serv_yes));
                this.btnRight.setBackground(AppCompatResources.getDrawable(this.context, R.drawable.serv_accent_button_border_ripple));
                this.btnRight.setTextColor(ContextCompat.getColor(this.context, R.color.serv_secondaryColor));
                this.yesNoBtnChanged = true;
            }
        }

        if (this.bottomSheetInfo.getId() == 421) {
            // Only id 421 keeps the checkbox row and takes its labels from the SIM tray strings;
            // onClick reads these boxes for the same id.
            this.tvCheckbox1Label.setText(this.context.getString(R.string.serv_sim_tray_1));
            this.tvCheckbox2Label.setText(this.context.getString(R.string.serv_sim_tray_2));
        } else {
            this.llCheckbox.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (this.bottomSheetBehavior != null) {
            // Opening in the expanded state means the sheet never rests in the peek height; the
            // behavior callback then keeps it there.
            this.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppLog.log("onWindowFocusChanged hasFocus " + hasFocus);

        // Checks run each time the window regains focus, not only on first display.
        if (hasFocus) {
            if (this.bottomSheetInfo != null && this.bottomSheetInfo.getId() == 429) {
                if (isDND_ON()) {
                    //nothing
                } else {
                    // Disabling both buttons stops taps during the 500 ms before dismissal, so no
                    // callback fires for the sheet being closed.
                    this.btnLeft.setEnabled(false);
                    this.btnRight.setEnabled(false);
                    // Handler with no looper argument binds to the current thread's looper, the UI
                    // thread here, so dismiss runs on it.
                    new Handler().postDelayed(() -> dismissAfterDndCheck(), 500);
                }
            } else if (this.bottomSheetInfo != null && this.bottomSheetInfo.getId() == 5) {
                // Id 5 uses ActivityUtils.isHotSpotOn with the application context; if it returns
                // false the sheet closes the same way as the DND case.
                if (ActivityUtils.isHotSpotOn(appContext)) {
                    //nothing
                } else {
                    this.btnLeft.setEnabled(false);
                    this.btnRight.setEnabled(false);
                    new Handler().postDelayed(() -> dismissAfterHotspotCheck(), 500);
                }
            }
        }
    }


    @Override
    public void setStickyBottomSheetCallback(StickyBottomSheetCallback stickyBottomSheetCallback) {
        this.stickyBottomSheetCallback = stickyBottomSheetCallback;
    }

    /**
     * Both methods receive the item's id from BottomSheetInfo, boxed as an Object.
     */
    public interface StickyBottomSheetCallback {
        void onClickLeft(Object id);

        void onClickRight(Object id);
    }
}
