package app.payment2;

import android.content.Intent;

import androidx.appcompat.app.h_2;

import app.payment.PaymentFlow;

import at.ready2order.ready2pay.models.TerminalJob;

import javax.inject.Singleton;

@Singleton
public interface PaymentLauncher {

    /**
     * A payment needs the service configuration, the hosting activity, the job and a callback for
     * the result.
     */
    void startPayment(
            TerminalServiceConfig serviceConfig,
            h_2 activity,
            TerminalJob terminalJob,
            PaymentFlow.ResultCallback resultCallback
    );

    void finish(h_2 activity);

    /**
     * Same as startPayment, but resumes or queries a payment known only by its id.
     */
    void startPaymentById(
            TerminalServiceConfig serviceConfig,
            h_2 activity,
            String paymentId,
            PaymentFlow.ResultCallback resultCallback
    );


    void onNewIntent(Intent intent);

    /**
     * Returns true when the result belonged to the payment flow, so the caller can stop handling
     * it.
     */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    void attachActivity(h_2 activity);

    void start();

}
