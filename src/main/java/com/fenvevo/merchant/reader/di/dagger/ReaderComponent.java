/*
 * Lists the screens of the reader troubleshooting flow, plus the reader web view, that get their
 * dependencies from this graph, with one overloaded inject method per screen class. A screen
 * passes itself in after it has been created. The component extends both parent interfaces, so a
 * holder of it can also reach their members.
 */
package com.fenvevo.merchant.reader.di.dagger;

import com.fenvevo.base.common.di.BaseCommonComponent;
import com.fenvevo.merchant.reader.troubleshooting.ReaderTroubleshootingActivity;
import com.fenvevo.merchant.reader.troubleshooting.ui.BluetoothResetInstructionsFragment;
import com.fenvevo.merchant.reader.troubleshooting.ui.BluetoothSetupInstructionsFragment;
import com.fenvevo.merchant.reader.troubleshooting.ui.BtConnectionFailureFragment;
import com.fenvevo.merchant.reader.troubleshooting.ui.BtResetOptionFragment;
import com.fenvevo.merchant.reader.troubleshooting.ui.ReaderNotFoundFragment;
import com.fenvevo.merchant.reader.troubleshooting.ui.ReaderSelectionFragment;
import com.fenvevo.merchant.reader.webview.ReaderWebViewFragment;

/**
 * The reader graph as its screens see it: one inject method per screen class.
 */
public interface ReaderComponent extends SumUpHelperComponent, BaseCommonComponent {
  /**
   * Java picks an overload by the argument's declared type, so each screen must be passed as its
   * own class. A screen passed as a supertype would match none of these methods.
   */
  void inject(ReaderTroubleshootingActivity readerTroubleshootingActivity);

  void inject(ReaderSelectionFragment readerSelectionFragment);

  void inject(ReaderNotFoundFragment readerNotFoundFragment);

  void inject(BtResetOptionFragment btResetOptionFragment);

  void inject(BtConnectionFailureFragment btConnectionFailureFragment);

  void inject(BluetoothSetupInstructionsFragment bluetoothSetupInstructionsFragment);

  void inject(BluetoothResetInstructionsFragment bluetoothResetInstructionsFragment);

  void inject(ReaderWebViewFragment readerWebViewFragment);
}
