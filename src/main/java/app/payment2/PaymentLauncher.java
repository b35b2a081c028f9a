/*
 * Declares how a payment flow is driven from an activity: start a new TerminalJob or resume one by
 * payment id, each reporting through a ProviderListener, with hooks to attach, start and finish
 * around the hosting activity.
 */
package app.payment2;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import paymentprovider.TerminalProvider;

import at.ready2order.ready2pay.models.TerminalJob;

import javax.inject.Singleton;

@Singleton
public interface PaymentLauncher {

    void startPayment(
            TerminalServiceConfig serviceConfig,
            AppCompatActivity activity,
            TerminalJob terminalJob,
            TerminalProvider.ProviderListener resultCallback
    );

    void finish(AppCompatActivity activity);

    void startPaymentById(
            TerminalServiceConfig serviceConfig,
            AppCompatActivity activity,
            String paymentId,
            TerminalProvider.ProviderListener resultCallback
    );


    /**
     * New intents and activity results received by the hosting activity are forwarded through
     * these two methods.
     */
    void onNewIntent(Intent intent);

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    void attachActivity(AppCompatActivity activity);

    void start();

}
