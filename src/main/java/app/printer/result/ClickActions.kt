/*
 * Builds a notification dialog whose layout, texts, image and two button actions come from
 * abstract properties that a subclass supplies. onCreateView picks one of four layouts from
 * notificationModalType and prepares a transparent window with no title. onViewCreated then binds
 * the views and fills them from those properties. Each button runs its action and then dismisses
 * the dialog. setSingleActionModal must be called before the view is created, because its value is
 * only read in onViewCreated.
 */
package app.printer.result

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.modal.ModalAction
import app.modal.ModalButtonAction
import app.modal.ModalType
import at.ready2order.ready2orderpos.R
import com.fenvevo.designlib.circuitui.components.SumUpButton

/**
 * Base dialog for notification modals with an image, a title, a description and two action buttons.
 */
abstract class ClickActions : DialogFragment() {
    /**
     * Bound in onViewCreated; reading any of these views earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var image: ImageView
    private lateinit var title: TextView
    private lateinit var description: TextView
    private lateinit var primaryButton: SumUpButton
    private lateinit var secondaryButton: SumUpButton
    /**
     * Null keeps both buttons as the layout defines them; PRIMARY or SECONDARY keeps only that
     * button.
     */
    private var singleActionModal: ModalAction? = null

    abstract val notificationModalType: ModalType

    abstract val titleText: String

    /**
     * Null hides the description and clears its margins.
     */
    abstract val descriptionText: String?

    abstract val primaryButtonText: String?

    abstract val secondaryButtonText: String

    abstract val primaryButtonAction: ModalButtonAction

    abstract val secondaryButtonAction: ModalButtonAction

    /**
     * Null leaves whatever image the layout defines.
     */
    abstract val imageDrawable: Drawable?

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val layoutId = when (notificationModalType) {
            ModalType.HORIZONTAL -> R.layout.sumup_notification_modal_hotizontal
            ModalType.VERTICAL -> R.layout.sumup_notification_modal_vertical
            ModalType.HORIZONTAL_DESTRUCTIVE -> R.layout.sumup_notification_modal_horizontal_destructive
            ModalType.VERTICAL_DESTRUCTIVE -> R.layout.sumup_notification_modal_vertical_destructive
        }
        // requestFeature must run before the dialog's content is set, so the window is adjusted
        // here rather than in onViewCreated.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(
            layoutId, container
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        image = view.findViewById(R.id.notification_modal_image)
        title = view.findViewById(R.id.notification_modal_title)
        description = view.findViewById(R.id.notification_modal_description)
        primaryButton = view.findViewById(R.id.sumup_notification_modal_positive_button)
        secondaryButton = view.findViewById(R.id.sumup_notification_modal_negative_button)
        val modalImage: Drawable? = imageDrawable
        if (modalImage != null) {
            image.setImageDrawable(modalImage)
        }
        title.text = titleText
        val desc: String? = descriptionText
        if (desc == null) {
            // The cast requires the description's parent in every modal layout to be a
            // LinearLayout. Zeroing the margins keeps the gone view from leaving empty space.
            val params: LinearLayout.LayoutParams =
                description.layoutParams as LinearLayout.LayoutParams
            params.setMargins(0, 0, 0, 0)
            description.layoutParams = params
            description.visibility = View.GONE
        } else {
            description.text = desc
        }
        primaryButton.text = primaryButtonText
        secondaryButton.text = secondaryButtonText
        // The action runs before dismiss(), while the dialog is still shown.
        primaryButton.setOnClickListener {
            primaryButtonAction.onAction()
            dismiss()
        }
        secondaryButton.setOnClickListener {
            secondaryButtonAction.onAction()
            dismiss()
        }
        // Example: PRIMARY keeps the primary button visible with zero margins and sets the
        // secondary to GONE. SECONDARY does the reverse, and null skips this block entirely.
        if (singleActionModal != null) {
            if (singleActionModal == ModalAction.PRIMARY) {
                val params: LinearLayout.LayoutParams =
                    primaryButton.layoutParams as LinearLayout.LayoutParams
                params.setMargins(0, 0, 0, 0)
                primaryButton.layoutParams = params
                primaryButton.visibility = View.VISIBLE
            } else {
                primaryButton.visibility = View.GONE
            }
            if (singleActionModal == ModalAction.SECONDARY) {
                val params: LinearLayout.LayoutParams =
                    secondaryButton.layoutParams as LinearLayout.LayoutParams
                params.setMargins(0, 0, 0, 0)
                secondaryButton.layoutParams = params
                secondaryButton.visibility = View.VISIBLE
            } else {
                secondaryButton.visibility = View.GONE
            }
        }
    }

    /**
     * Returns this so the call can be chained when the dialog is created, before it is shown.
     */
    fun setSingleActionModal(singleAction: ModalAction): ClickActions {
        singleActionModal = singleAction
        return this
    }
}
