/*
 * Shows a full-screen dialog for one diagnosis issue and reports the user's choice to a
 * DetectionCallback. It sets the header text and loads the image through Glide. It lists the
 * issue's instruction strings in a RecyclerView, using an adapter whose holders come from
 * IntroViewHolderFactory. The dialog can close only through its two buttons. Each button sends a
 * result code and then dismisses.
 */
package alrelio.consumer.mirrortestsdk.crackdetection

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.RequestOptions
import alrelio.consumer.mirrortestsdk.R
import alrelio.consumer.mirrortestsdk.common.adapters.genericadapters.SimpleGenericAdapterBuilder
import alrelio.consumer.mirrortestsdk.common.adapters.genericadapters.SimpleGenericRecyclerViewAdapter
import alrelio.consumer.mirrortestsdk.crackdetection.intro.InstructionViewHolder
import alrelio.consumer.mirrortestsdk.crackdetection.models.UserInstruction
import alrelio.consumer.mirrortestsdk.databinding.DiagnosisErrorDialogBinding
import alrelio.consumer.mirrortestsdk.databinding.StepBinding as ServItemIntroBinding

class DiagnosisErrorDialog(
    private val glide: RequestManager?, private val screenDIssue: UserInstruction?,
    private val isNextStep: Boolean, private val callbackListener: DetectionCallback?
) : DialogFragment() {
    /**
     * The framework recreates a shown dialog through this after a rotation or a process restore;
     * it has no instruction or callback then, so it closes at once.
     */
    constructor() : this(null, null, false, null)

    /**
     * Set in onViewCreated; every later access uses !! and relies on that.
     */
    private var binding: DiagnosisErrorDialogBinding? = null

    override fun getTheme() = R.style.serv_DialogFullscreen

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Back presses and outside touches are ignored, so a result reaches the callback only
        // through a button.
        isCancelable = false
        return inflater.inflate(R.layout.screen_diagnosis_error_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = DiagnosisErrorDialogBinding.bind(view)
        if (binding == null) {
            return
        }
        // With no instruction, as after the no-argument constructor, the dialog closes before any
        // view is filled.
        if (screenDIssue == null) {
            dismiss()
            return
        }

        // isNextStep changes this label and also the result code sent by the button.
        if (isNextStep) {
            binding!!.btRetry.text = getString(R.string.serv_next)
        }
        // An empty or null header leaves the layout's own text in place.
        if (!TextUtils.isEmpty(screenDIssue.issueHeader)) {
            binding!!.tvIssueHeader.text = screenDIssue.issueHeader
        }

        if (!TextUtils.isEmpty(screenDIssue.imageUrl)) {
            // glide must be non-null whenever an image URL is present. These default options stay
            // on the shared RequestManager for its later loads.
            glide!!.setDefaultRequestOptions(RequestOptions().dontAnimate().placeholder(R.drawable.serv_place_holder_image))
            glide.load(screenDIssue.imageUrl)
                .into(binding!!.ivInstruction)
        }

        if (screenDIssue.instructionsList != null) {
            // list of instructions for the issue
            binding!!.rvIntro.layoutManager = LinearLayoutManager(context)
            // Items are plain strings. Each row binding is wrapped by IntroViewHolderFactory, and
            // rows take no clicks.
            val adapter = SimpleGenericAdapterBuilder(context, String::class.java, InstructionViewHolder.layoutId, IntroViewHolderFactory)
                .setItems(screenDIssue.instructionsList)
                .setClickable(false)
                .buildRecyclerViewAdapter() as SimpleGenericRecyclerViewAdapter<String, ServItemIntroBinding?>

            binding!!.rvIntro.isNestedScrollingEnabled = false
            binding!!.rvIntro.adapter = adapter
        }

        binding!!.btRetry.setOnClickListener {
            // Result codes: 1 means retry, 2 means next step, and skip sends 0. The callback must
            // be non-null, and it runs before dismiss.
            callbackListener!!.onResult(if (isNextStep) 2 else 1)
            dismiss()
        }
        binding!!.btSkip.setOnClickListener {
            callbackListener!!.onResult(0)
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        object IntroViewHolderFactory : SimpleGenericAdapterBuilder.GetViewHolder<InstructionViewHolder<ServItemIntroBinding>, ServItemIntroBinding> {
            override fun getViewHolder(binding: ServItemIntroBinding): InstructionViewHolder<ServItemIntroBinding> {
                return InstructionViewHolder<ServItemIntroBinding>(binding)
            }
        }
    }
}
