/*
 * Base for messages carried in an Android Bundle: subclasses supply the type code, and every
 * message shares a transaction id.
 */
package com.ss.android.ugc.live.module;

import android.os.Bundle;

public abstract class BaseMessage {

  public String transaction;

  public abstract int getType();

  public void fromBundle(Bundle bundle) {
    // Yields null when the key is absent.
    transaction = bundle.getString("hs_transaction");
  }

  public String getTransaction() {
    return transaction;
  }

  public void setTransaction(String transaction) {
    this.transaction = transaction;
  }

  public void toBundle(Bundle bundle) {
    bundle.putInt("hs_command_type", getType());
    bundle.putString("hs_transaction", transaction);
  }
}
