/*
 * Shows a full-width prompt dialog whose content comes from a BottomSheetInfo. onCreate inflates
 * the layout, binds its views, and shows or hides each image, text, button and checkbox row based
 * on which fields are set and on the info id. A button click dismisses the dialog, then reports
 * the info id to the StickyBottomSheetCallback as a left or right click. When the window regains
 * focus, ids 429 and 5 re-check the Do Not Disturb or hotspot state and close the dialog on their
 * own if that state is off.
 */
package alrelio.consumer.diagnosissdk.diagnosis.bottomSheet;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import app.common.logging.AppLog;

import java.io.File;

import alrelio.consumer.diagnosissdk.R;
import alrelio.consumer.diagnosissdk.diagnosis.activity.DiagnosisActivity;
import alrelio.consumer.diagnosissdk.diagnosis.bottomSheet.models.BottomSheetInfo;
import alrelio.consumer.diagnosissdk.support.BottomSheetFactory;
import alrelio.consumer.mirrortestsdk.crackdetection.BitmapUtilsKt;
import alrelio.consumer.mirrortestsdk.util.ActivityUtils;

public class StickyDialog extends Dialog implements View.OnClickListener, StickyDialogIntf {
    RequestManager glide;
    private View sheetView;
    /**
     * Alias of this dialog, used by the click path and the delayed dismiss paths.
     */
    private final Dialog stickyDialog = this;
    private final Context context;
    /**
     * Application context taken from the builder's context; in this class only the hotspot check
     * uses it.
     */
    private final Context appContext;
    private final BottomSheetInfo bottomSheetInfo;
    private final boolean isFromFireBaseService;
    private TextView tvAppName, tvBottomSheetDescription, tvBottomSheetTitle, tvCheckbox1Label, tvCheckbox2Label;
    private LinearLayout llActionButtons, llBottomSheetImage, llCheckbox;
    private ImageView ivBottomSheetImage, ivDNDBottomSheetImage, ivDialogBottomSheetImage, ivShakeBottomSheetImage;
    private Button btnLeft, btnRight;
    private boolean isBottomSheet;
    private AppCompatCheckBox checkbox1, checkbox2;
    /**
     * Set from the builder at construction and possibly replaced through
     * setStickyBottomSheetCallback; when it is null, a click only dismisses the dialog.
     */
    private StickyBottomSheetDialog.StickyBottomSheetCallback stickyBottomSheetCallback;

    public StickyDialog(StickyDialogBuilder builder) {
        super(builder.context);
        this.context = builder.context;
        this.appContext = this.context.getApplicationContext();
        this.bottomSheetInfo = builder.bottomSheetInfo;
        this.isFromFireBaseService = builder.isFromFireBaseService;

        this.stickyBottomSheetCallback = builder.stickyBottomSheetCallback;

        this.glide = builder.glide;
        this.isBottomSheet = builder.isBottomSheet;
    }

    // dismiss DND Dialog
    private void dismissDndDialog() {
        if (stickyDialog != null) {
            stickyDialog.dismiss();
        }
    }

    // dismiss Hotspot Dialog
    private void dismissHotspotDialog() {
        if (stickyDialog != null) {
            stickyDialog.dismiss();
        }
    }

    /**
     * Looks up every child view in sheetView, so it can only run after onCreate has inflated the
     * layout; until then all these view fields are null.
     */
    private void initVariables() {
        this.tvAppName = sheetView.findViewById(R.id.tvAppName);

        this.llBottomSheetImage = sheetView.findViewById(R.id.llBottomSheetImage);
        this.llActionButtons = sheetView.findViewById(R.id.llActionButtons);
        this.ivBottomSheetImage = sheetView.findViewById(R.id.ivBottomSheetImage);

        this.ivShakeBottomSheetImage = sheetView.findViewById(R.id.ivShakeBottomSheetImage);
        this.ivDNDBottomSheetImage = sheetView.findViewById(R.id.ivDNDBottomSheetImage);
        this.ivDialogBottomSheetImage = sheetView.findViewById(R.id.ivDialogBottomSheetImage);
        this.tvBottomSheetDescription = sheetView.findViewById(R.id.tvBottomSheetDescription);
        this.tvBottomSheetTitle = sheetView.findViewById(R.id.tvBottomSheetTitle);
        this.btnRight = sheetView.findViewById(R.id.btnRight);
        this.btnLeft = sheetView.findViewById(R.id.btnLeft);


        this.llCheckbox = sheetView.findViewById(R.id.llCheckbox);
        this.checkbox1 = sheetView.findViewById(R.id.checkbox1);

        this.checkbox2 = sheetView.findViewById(R.id.checkbox2);
        this.tvCheckbox1Label = sheetView.findViewById(R.id.tvCheckbox1Label);
        this.tvCheckbox2Label = sheetView.findViewById(R.id.tvCheckbox2Label);
    }

    /**
     * True only on API 23 and above when the interruption filter is NONE (total silence);
     * priority-only or alarms-only filters count as off, as does a missing NotificationManager.
     */
    private boolean isDND_ON() {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && notificationManager != null && notificationManager.getCurrentInterruptionFilter() == NotificationManager.INTERRUPTION_FILTER_NONE;
    }

    /**
     * Deletes the file at the info's image path when a path is set; the boolean result of delete
     * is ignored, so a file that is already gone causes no error.
     */
    private void removeImageFile() {
        if (bottomSheetInfo.getImagePath() != null && !bottomSheetInfo.getImagePath().isEmpty()) {
            File file = new File(bottomSheetInfo.getImagePath());
            file.delete();
        }
    }

    @Override
    public void onClick(View v) {

        // For id 421 the static DiagnosisActivity.isReversed flag records whether at least one of
        // the two checkboxes is ticked, and it is written before the callback runs so the listener
        // sees the new value.
        if (bottomSheetInfo.getId() == 421) {
            if (checkbox1.isChecked() || checkbox2.isChecked()) {
                DiagnosisActivity.isReversed = true;
            } else {
                DiagnosisActivity.isReversed = false;
            }
        }
        // The dialog closes on every click, whether or not a callback is set.
        stickyDialog.dismiss();

        if (stickyBottomSheetCallback != null) {
            // The image file is deleted only when a callback exists, and before the click is
            // reported; a dialog without a callback leaves the file on disk.
            removeImageFile();

            // Matches by view id, so the same info id goes to onClickLeft or onClickRight
            // depending on which button was tapped.
            if (btnLeft.getId() == v.getId()) {
                stickyBottomSheetCallback.onClickLeft(bottomSheetInfo.getId());
            } else if (btnRight.getId() == v.getId()) {
                stickyBottomSheetCallback.onClickRight(bottomSheetInfo.getId());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        sheetView = View.inflate(context, R.layout.serv_sticky_dialog, null);
        setContentView(sheetView);
        if (getWindow() != null) {
            // Width fills the screen and height wraps the content; BottomSheetFactory then applies
            // its layout for the chosen isBottomSheet mode.
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        BottomSheetFactory.applyWindowLayout(this.context, getWindow(), isBottomSheet);

        // Depends on sheetView from the inflate above, and must finish before the listeners are
        // attached.
        initVariables();

        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);

        // Order of precedence: a non-empty image path wins, otherwise a Firebase-origin dialog
        // shows the app name and a default icon, otherwise the image area is hidden. If the path
        // cannot be turned into a bitmap, the area is hidden as well.
        if (!TextUtils.isEmpty(bottomSheetInfo.getImagePath())) {
            Bitmap imageBitmap = BitmapUtilsKt.getResizedBitmap(bottomSheetInfo.getImagePath(), 720);

            if (imageBitmap != null) {
                ivBottomSheetImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ivBottomSheetImage.setImageBitmap(imageBitmap);
                llBottomSheetImage.setVisibility(View.VISIBLE);
            } else {
                ivBottomSheetImage.setVisibility(View.GONE);
                llBottomSheetImage.setVisibility(View.GONE);
            }
        } else if (isFromFireBaseService) {

            tvAppName.setText(context.getString(R.string.app_name));

            ivBottomSheetImage.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.serv_ic_dignose));
        } else {
            ivBottomSheetImage.setVisibility(View.GONE);
            llBottomSheetImage.setVisibility(View.GONE);
        }

        // Id 429 with a DND image path shows and sizes that image; in every other case the DND
        // image view is hidden.
        if (bottomSheetInfo.getId() == 429 && !TextUtils.isEmpty(bottomSheetInfo.getDndImagePath())) {
            ivDNDBottomSheetImage.requestFocus();

            int width = ActivityUtils.getScreenWidth()
                    - context.getResources().getDimensionPixelSize(R.dimen.serv_margin_left)
                    - context.getResources().getDimensionPixelSize(R.dimen.serv_margin_right);

            // Keeps a 1080:484 aspect ratio; for example, an available width of 1000 px gives 1000
            // / 1080 * 484 = 448.1, which is truncated to 448 px.
            double height = (width / 1080.0) * 484;

            ivDNDBottomSheetImage.getLayoutParams().height = (int) height;

            // glide comes from StickyDialogBuilder.setGlide and must be set before build for ids
            // 429, 28 and 29, the only paths that use it.
            RequestManager glideGIF = glide;
            // setDefaultRequestOptions changes the defaults of the shared RequestManager, so later
            // loads through the same instance also get fitCenter and the loading placeholder.
            glideGIF.setDefaultRequestOptions(new RequestOptions().fitCenter().placeholder(R.drawable.serv_loading_animation));
            glideGIF.load(bottomSheetInfo.getDndImagePath()).into(ivDNDBottomSheetImage);
        } else {
            ivDNDBottomSheetImage.setVisibility(View.GONE);
        }

        // Id 28 loads a bundled shake animation into its own image view; for any other id that
        // view is hidden.
        if (bottomSheetInfo.getId() == 28) {
            ivShakeBottomSheetImage.setVisibility(View.VISIBLE);
            RequestManager glideGIF = glide;
            glideGIF.setDefaultRequestOptions(new RequestOptions().fitCenter().placeholder(R.drawable.serv_loading_animation));
            glideGIF.load(R.drawable.serv_illus_shake_mobile).into(ivShakeBottomSheetImage);
        } else {
            ivShakeBottomSheetImage.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(bottomSheetInfo.getTitle())) {
            tvBottomSheetTitle.setText(bottomSheetInfo.getTitle());
        } else {
            tvBottomSheetTitle.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(bottomSheetInfo.getDescription())) {
            tvBottomSheetDescription.setText(bottomSheetInfo.getDescription());
        } else {
            tvBottomSheetDescription.setVisibility(View.GONE);
        }

        // Either button's text makes the shared action row visible, while an empty text hides only
        // that button. Firebase-origin dialogs also recolour the right button.
        if (!TextUtils.isEmpty(bottomSheetInfo.getBtnRightText())) {
            llActionButtons.setVisibility(View.VISIBLE);
            btnRight.setText(bottomSheetInfo.getBtnRightText());
            if (isFromFireBaseService) {
                btnRight.setBackground(AppCompatResources.getDrawable(context, R.color.serv_colorPrimary));
                btnRight.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.serv_white));
            }
        } else {
            btnRight.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(bottomSheetInfo.getBtnLeftText())) {
            llActionButtons.setVisibility(View.VISIBLE);
            btnLeft.setText(bottomSheetInfo.getBtnLeftText());
        } else {
            btnLeft.setVisibility(View.GONE);
        }

        // Sensor calibration animation
        if (bottomSheetInfo.getId() == 29) {
            ivDialogBottomSheetImage.setVisibility(View.VISIBLE);
            RequestManager glideGIF = glide;
            glideGIF.setDefaultRequestOptions(new RequestOptions().fitCenter().placeholder(R.drawable.serv_loading_animation));
            glideGIF.load(R.drawable.serv_gif_compasscalibration).into(ivDialogBottomSheetImage);
        } else {
            ivDialogBottomSheetImage.setVisibility(View.GONE);
        }

        // Only id 421 keeps the checkbox row, labelled with the two SIM tray strings; onClick
        // reads these boxes for the same id.
        if (bottomSheetInfo.getId() == 421) {
            tvCheckbox1Label.setText(context.getString(R.string.serv_sim_tray_1));
            tvCheckbox2Label.setText(context.getString(R.string.serv_sim_tray_2));
        } else {
            llCheckbox.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppLog.log("onWindowFocusChanged hasFocus " + hasFocus);

        // Acts only when focus is gained. For id 429 when DND is not on, or id 5 when the hotspot
        // is not on, both buttons are disabled so no click can be reported during the 500 ms
        // before the dialog closes itself. This dismissal neither calls the callback nor deletes
        // the image file.
        if (hasFocus) {
            if (bottomSheetInfo != null && bottomSheetInfo.getId() == 429) {
                if (!isDND_ON()) {
                    btnLeft.setEnabled(false);
                    btnRight.setEnabled(false);

                    // Handler() binds to the looper of the calling thread, which here is the
                    // thread that delivers focus changes.
                    new Handler().postDelayed(this::dismissDndDialog, 500);
                }
            } else if (bottomSheetInfo != null && bottomSheetInfo.getId() == 5) {
                if (!ActivityUtils.isHotSpotOn(appContext)) {
                    btnLeft.setEnabled(false);
                    btnRight.setEnabled(false);

                    new Handler().postDelayed(this::dismissHotspotDialog, 500);
                }
            }
        }
    }

    @Override
    public void setStickyBottomSheetCallback(StickyBottomSheetDialog.StickyBottomSheetCallback stickyBottomSheetCallback) {
        this.stickyBottomSheetCallback = stickyBottomSheetCallback;
    }
}
