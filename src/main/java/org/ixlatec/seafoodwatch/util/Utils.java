/*
 * Independent static helpers for UI and system tasks: committing fragment transactions and popping
 * the back stack while absorbing IllegalStateException, showing and hiding the soft keyboard,
 * checking the active network, showing alert dialogs, turning a drawable resource into a PNG byte
 * stream, and converting dips to pixels. No state is shared between them, so they can be called in
 * any order.
 */
package org.ixlatec.seafoodwatch.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Utils {

  /**
   * Commits the transaction allowing state loss, ignoring an
   * IllegalStateException.
   * 
   * @param frgmtTxn
   *            The transaction to commit
   * @param fragMgr
   *            The FragmentManager of the transaction
   */

  public static void commit(FragmentTransaction frgmtTxn,
      FragmentManager fragMgr) {
    // A null transaction is a no-op; commitAllowingStateLoss avoids the exception thrown once
    // state is saved, and any IllegalStateException that still occurs is dropped.
    if (frgmtTxn != null) {
      try {
        frgmtTxn.commitAllowingStateLoss();
      } catch (IllegalStateException e) {
      }
    }
  }

  public static void hideKeyboard(Activity context) {
    try {
      InputMethodManager keyBoardHandle = (InputMethodManager) context
          .getSystemService(Context.INPUT_METHOD_SERVICE);
      // getCurrentFocus returns null when no view has focus; the resulting exception is caught and
      // logged, so the call then does nothing.
      keyBoardHandle.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), 0);
    } catch (Exception e) {
      Log.e("Utils", "Exception while hidingkeyboard==========" + e.getMessage());
    }
  }

  /**
   * Check if device is online
   * 
   * @param ctx
   * @return
   */
  public static boolean isOnline(Context ctx) {
    // Only the active network is consulted; a null manager, no active network, or any exception
    // leaves the result false.
    boolean isOnline = false;
    try {
      ConnectivityManager connMgr = (ConnectivityManager) ctx
          .getSystemService(Context.CONNECTIVITY_SERVICE);
      if (connMgr != null) {
        NetworkInfo netInfo = connMgr.getActiveNetworkInfo();
        if (netInfo != null) {
          isOnline = netInfo.isConnected();
        }
      }
    } catch (Exception e) {
    }
    return isOnline;
  }

  public static void showKeyBoard(Context ctx, EditText searchEt) {
    InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
    // Toggles the input method for the field's window, with SHOW_FORCED when showing, and then
    // gives the field focus.
    imm.toggleSoftInputFromWindow(searchEt.getWindowToken(), InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    searchEt.requestFocus();
  }

  /**
   * 
   * @param ctx
   * @param actionListener
   */
  public static void showServiceAlert(Context ctx,
      final FragmentActionListener actionListener) {
    // The dialog's OK button sends "home" with a null second argument to the listener, so
    // actionListener must be non-null or the click throws.
    AlertDialog.Builder dialog = new AlertDialog.Builder(ctx);
    dialog.setTitle("Oops!");
    dialog.setMessage("We have a temporary problem. Please try again.");
    dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {

      @Override
      public void onClick(DialogInterface dialog, int which) {
        actionListener.onMenuDrawItemsClicked("home", null);
      }
    });

    AlertDialog alert = dialog.create();
    alert.show();
  }

  public static void popBackStack(FragmentManager fragMgr) {
    if (fragMgr != null) {
      try {
        // popBackStackImmediate runs synchronously and throws IllegalStateException after state is
        // saved; that exception is printed and nothing is popped.
        fragMgr.popBackStackImmediate();
      } catch (IllegalStateException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * get file from image id
   * 
   * @param imgURI
   * @param ctx
   * @return iScreen InputStream
   */
  public static InputStream getFileFromImageID(String imgURI, Context ctx) {
    OutputStream out = null;
    InputStream iScreen = null;
    try {
      // imgURI must be the decimal string of a drawable resource id; a non-number or a drawable
      // that is not a BitmapDrawable throws, is caught, and the method returns null.
      Drawable myDrawable = ctx.getResources().getDrawable(Integer.parseInt(imgURI));
      Bitmap bitmap = ((BitmapDrawable) myDrawable).getBitmap();
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      // PNG is lossless, so the quality value of 100 has no effect on the output.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);

      byte[] bitmapdata = bos.toByteArray();

      iScreen = new ByteArrayInputStream(bitmapdata);

    } catch (Exception e) {
      e.printStackTrace();
    }
    finally {
      try {
        if (out != null) {
          out.close();
        }
        if (iScreen != null) {
          iScreen.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }

    return iScreen;

  }

  /**
   * Method to display alert to the user.
   */
  public static void displayAlert(Context ctx, int title, int msg,
      int positiveBtnText,
      DialogInterface.OnClickListener positiveBtnActionLister) {
    // A null context is a no-op; otherwise the title and message resource ids are resolved to
    // strings and passed to the String overload.
    if (ctx != null) {
      displayAlert(ctx, ctx.getString(title), ctx.getString(msg),
          positiveBtnText, positiveBtnActionLister);
    }
  }

  /**
   * Method to display alert to the user.
   */
  public static void displayAlert(Context ctx, String title, String msg,
      int positiveBtnText,
      DialogInterface.OnClickListener positiveBtnActionLister) {
    // Check context
    if (ctx != null && title != null && msg != null) {
      // Not cancelable, so only the positive button closes the dialog; a BadTokenException, thrown
      // when the context's window can no longer host a dialog, is caught and printed.
      try {
        AlertDialog alert = new AlertDialog.Builder(ctx).setTitle(title)
            .setMessage(msg).setCancelable(false)
            .setPositiveButton(positiveBtnText, positiveBtnActionLister)
            .create();
        alert.show();
      } catch (WindowManager.BadTokenException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Method to scale the given value by the screen density.
   * 
   * @param context
   * @param dips
   * @return result.
   */
  public static int getPixelsFromDips(Context context, float dips) {
    // Get the screen's density scale.
    final float scale = context.getResources().getDisplayMetrics().density;
    // Convert the dps to pixels, based on density scale.
    return (int) (dips * scale + 0.5f);
  }


}
