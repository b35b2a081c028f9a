/*
 * Screen that takes a phone number and asks a presenter to send an SMS receipt to it, then
 * finishes with RESULT_OK when the presenter reports success. onSafeCreate injects dependencies
 * and builds the views. It then registers itself as the presenter's view and passes on any
 * PhoneSpec from the launching intent. Text edits, send taps, contact picks and permission results
 * all go to the presenter. The presenter answers through the View callbacks, which fill the
 * number, enable the send button, confirm the number, toggle a progress dialog or show an error.
 */
package com.fenvevo.merchant.reader.ui.activities

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import com.fenvevo.merchant.reader.R
import com.fenvevo.merchant.reader.ReaderModuleCoreState
import com.fenvevo.merchant.reader.helpers.ProgressDialogHelper
import com.fenvevo.merchant.reader.presenter.SendSmsReceiptPresenter
import com.fenvevo.merchant.reader.serverdriven.model.PhoneSpec
import com.fenvevo.merchant.reader.util.KeyboardUtils
import com.fenvevo.merchant.reader.util.OSUtils
import com.fenvevo.merchant.reader.util.PermissionUtils
import com.fenvevo.merchant.reader.util.ThemeUtils
import com.fenvevo.merchant.reader.util.Utils
import g.a.i.f
import javax.inject.Inject

/**
 * @exclude
 */
class SendSmsReceiptActivity : SumUpReaderModuleBaseActivity(), SendSmsReceiptPresenter.View {

    /**
     * PHONE_SPEC_EXTRA is the intent key read in onSafeCreate.
     * REQUEST_CODE_PERMISSION_CONTACTS_PHONE pairs the contacts permission request with its
     * result.
     */
    companion object {
        const val PHONE_SPEC_EXTRA = "PHONE_SPEC_EXTRA"
        const val REQUEST_CODE_PERMISSION_CONTACTS_PHONE = 48
        const val REQUEST_CODE: Int = 99
    }

    @Inject
    lateinit var sendSmsReceiptPresenter: SendSmsReceiptPresenter

    @Inject
    lateinit var permissionUtils: PermissionUtils

    lateinit var contactPickerButton: ImageButton

    lateinit var receiptPhone: EditText

    lateinit var btnSend: Button

    public override fun onSafeCreate(savedInstanceState: Bundle?) {
        // Injection must come first because the lateinit presenter and permission fields are used
        // by the init calls below.
        ReaderModuleCoreState.Instance().inject(this)
        setContentView(R.layout.sumup_activity_send_sms_receipt)
        // The keyboard starts hidden, and the layout resizes when it opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                                        or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        window.statusBarColor = ThemeUtils.getColorFromThemeAttribute(R.attr.sumupColorConfirm, this)

        initToolbar()
        initViews()
        initContactPicker()

        // The view is registered after initViews and before the phone spec is passed, so presenter
        // callbacks find receiptPhone and btnSend already set.
        sendSmsReceiptPresenter.setView(this)
        // The spec is passed only when the key exists. A value of another type becomes null
        // through the safe cast.
        if (intent.extras?.containsKey(PHONE_SPEC_EXTRA) == true) {
            sendSmsReceiptPresenter.setPhoneSpec(intent.extras?.getSerializable(PHONE_SPEC_EXTRA) as? PhoneSpec)
        }
    }

    private fun initViews() {
        receiptPhone = findViewById(R.id.receipt_phone)
        contactPickerButton = findViewById(R.id.pick_phone_contact)
        btnSend = findViewById(R.id.receipt_btn_send)

        // Each completed edit is forwarded to the presenter with the field's current text.
        receiptPhone.addTextChangedListener(object : Utils.AfterTextChangedOnlyTextWatcher() {
            override fun afterTextChanged(s: Editable) = sendSmsReceiptPresenter.onPhoneNumberChanged(s)
        })

        // Hides the keyboard, then hands the typed text to the presenter as a plain string.
        btnSend.setOnClickListener {
            KeyboardUtils.hideKeyboard(this@SendSmsReceiptActivity)
            sendSmsReceiptPresenter.sendSmsReceipt(receiptPhone.text.toString())
        }
    }

    private fun initContactPicker() {
        // Without a contact picker the button is hidden. Otherwise a tap opens the picker only
        // once the contacts permission is held, and asks for it first if it is not.
        if (OSUtils.isContactPickerAvailable(this)) {
            contactPickerButton.setOnClickListener {
                if (!permissionUtils.hasContactsPermission(this)) {
                    requestContactsPermission()
                } else {
                    sendSmsReceiptPresenter.pickPhone(this)
                }
            }
        } else {
            contactPickerButton.visibility = View.GONE
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every activity result, whatever its request code, goes to the presenter, which receives
        // the code to recognise its own contact pick.
        sendSmsReceiptPresenter.onPickContactResponse(this, requestCode, resultCode, data)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        if (requestCode == REQUEST_CODE_PERMISSION_CONTACTS_PHONE) {
            // Records that the permission may be asked again. The picker then opens only if access
            // was granted, so a denial leaves the screen as it was.
            permissionUtils.setCanAskPermission(this, Manifest.permission.READ_CONTACTS)
            if (permissionUtils.hasContactsPermission(this)) {
                sendSmsReceiptPresenter.pickPhone(this)
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onSmsReceiptError() {
        f.f("showRequestError() called")
        Utils.showMessage(this, getString(R.string.sumup_receipt_request_failed))
    }

    override fun onSmsReceiptSent() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun setPhoneNumber(numberPicked: String) = receiptPhone.setText(numberPicked)

    override fun showPhoneNumberConfirmationDialog(
        phoneNumber: String,
        countryCode: String,
        localisedBusinessCountryName: String
    ) {
        // Only the listener given here reaches the presenter, and it passes the phoneNumber this
        // method received.
        Utils.showPhoneNumberConfimationDialog(this,
                                               phoneNumber, countryCode, localisedBusinessCountryName) { _, _ ->
            sendSmsReceiptPresenter.processReceiptRequest(phoneNumber)
        }
    }

    override fun sendButtonEnabled(isEnabled: Boolean) {
        btnSend.isEnabled = isEnabled
    }

    private fun initToolbar() {
        // requireNotNull throws IllegalArgumentException if the theme supplies no action bar.
        requireNotNull(supportActionBar).apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
            title = getString(R.string.sumup_btn_send_to_mobile)
        }
    }

    private fun requestContactsPermission() {
        // The request code routes the answer back to onRequestPermissionsResult. The string
        // explains why contacts are needed.
        permissionUtils.requestContactsPermission(this, REQUEST_CODE_PERMISSION_CONTACTS_PHONE,
                                                  R.string.sumup_receipt_contacts_permission_request_text
        )
    }

    /**
     * Holds the progress dialog shown by toggleLoading so a later hide call can dismiss it. It is
     * null when none is stored.
     */
    var dialog: Dialog? = null

    override fun toggleLoading(shouldDisplay: Boolean) {
        // Skips all dialog work once the activity is finishing or destroyed, because showing a
        // dialog then can throw.
        if (isFinishing || isDestroyed) return

        if (shouldDisplay) {
            // A fresh dialog is built, shown and stored on each show request.
            val processingDialog = ProgressDialogHelper.getProcessingDialog(this)
            processingDialog.show()
            dialog = processingDialog
        } else {
            // A hide request dismisses and clears the stored dialog only if it is showing.
            // Otherwise the field keeps its value.
            if (dialog?.isShowing == true) {
                dialog?.dismiss()
                dialog = null
            }
        }
    }
}
