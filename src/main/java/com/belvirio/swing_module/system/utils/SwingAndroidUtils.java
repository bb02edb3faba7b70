/*
 * Shows at most one SwingDialog at a time through a shared static field, and queues APK downloads
 * with the system DownloadManager. Each show method does nothing while a dialog is held. Every
 * button handler, and dismissSwingDialog, dismisses the dialog and clears the field, which is what
 * allows the next dialog to appear. A download is either enqueued directly or first has its
 * redirects resolved on a background thread.
 */
package com.belvirio.swing_module.system.utils;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.belvirio.swing_module.system.control.dialog.SwingDialog;
import com.belvirio.swing_module.system.network.CommonClientResponseHandler;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class SwingAndroidUtils {
    /**
     * Shared by all three show methods and non-null while a dialog is held. Being static, it keeps
     * the dialog and its Context reachable until cleared.
     */
    private static SwingDialog dialog;
    public static void showFinishSwingDialog(String message, final Context context) {
        // A call made while another dialog is held is dropped, and its message is never shown.
        if (dialog == null) {
            dialog = new SwingDialog(context);
            dialog.setContentText(message);
            dialog.setConfirmButtonText("확인");
            dialog.setConfirmButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    dialog = null;
                    // Only an Activity context is finished. Any other context just closes the
                    // dialog.
                    if(context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
            });
            dialog.show();
        }

    }

    public static void showSwingDialog(String message, final Context context) {
        if (dialog == null) {
            dialog = new SwingDialog(context);
            dialog.setContentText(message);
            dialog.setConfirmButtonText("확인");
            dialog.setConfirmButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // Clearing the field is required, otherwise every later show call would see a
                    // held dialog and do nothing.
                    dialog = null;
                }
            });
            dialog.show();
        }
    }

    /**
     * Confirm calls onSuccess() and cancel calls onFailure("error"). Both clicks dereference
     * callbackHandler, so it must be non-null.
     */
    public static void showSwingDialog(String message, String confirmMessage, String cancelMessage, final Context context, final CommonClientResponseHandler callbackHandler) {
        if (dialog == null) {
            dialog = new SwingDialog(context);
            dialog.setContentText(message);
            dialog.setConfirmButtonText(confirmMessage);
            dialog.setConfirmButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    dialog = null;
                    callbackHandler.onSuccess();
                }
            });
            dialog.setCancelButtonText(cancelMessage);
            dialog.setCancelButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    dialog = null;
                    callbackHandler.onFailure("error");
                }
            });
            dialog.show();
        }
    }

    public static void dismissSwingDialog() {
        // A held dialog that is no longer showing is left in the field.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * With redirect true, this returns at once and enqueuing happens later on a new thread. With
     * false, the request is enqueued on the calling thread.
     */
    public static void downloadUrl(boolean redirect, String url, String fileName, Context context) {
        if(redirect) {
            redirectDownloadUrl(url, fileName, context);
        } else {
            Uri downloadUri = Uri.parse(url);
            DownloadManager.Request downloadRequest = new DownloadManager.Request(downloadUri);
            // Allows Wi-Fi or mobile data, tags the file as an Android package, saves it under
            // fileName in the public Downloads directory, and keeps a notification after
            // completion.
            downloadRequest.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
            downloadRequest.setMimeType("application/vnd.android.package-archive");
            downloadRequest.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
            downloadRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            DownloadManager dm = (DownloadManager) context.getSystemService(Activity.DOWNLOAD_SERVICE);
            dm.enqueue(downloadRequest);
        }
    }

    // Follows redirects first so the download manager receives the final URL
    public static void redirectDownloadUrl(final String url, final String fileName, final Context context) {
        // The network work runs off the calling thread because Android rejects network I/O on the
        // main thread.
        Thread thread = new Thread(new Runnable(){
            @Override
            public void run() {
                try {
                    URL u = new URL(url);
                    URLConnection con = u.openConnection();
                    System.out.println("orignal url: " + con.getURL());
                    con.connect();
                    System.out.println("connected url: " + con.getURL());
                    InputStream is = null;
                    // Reading the response is what makes HttpURLConnection follow redirects, after
                    // which getURL reports the final location.
                    try {
                        is = con.getInputStream();
                    } catch (IOException e) {
                        // A failed read is only printed, and the download is still enqueued with
                        // whatever URL the connection reports.
                        e.printStackTrace();
                    }
                    System.out.println("redirected url: " + con.getURL());
                    if (is != null) {
                        // The body is never read. The stream is opened only to resolve the URL and
                        // is closed right away.
                        is.close();
                    }
                    Uri downloadUri = Uri.parse(con.getURL().toString());
                    DownloadManager.Request downloadRequest = new DownloadManager.Request(downloadUri);
                    downloadRequest.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
                    downloadRequest.setMimeType("application/vnd.android.package-archive");
                    downloadRequest.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
                    downloadRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    DownloadManager dm = (DownloadManager) context.getSystemService(Activity.DOWNLOAD_SERVICE);
                    dm.enqueue(downloadRequest);
                } catch (Exception e) {
                    // Any other failure, such as a malformed URL or a failed connect, is printed
                    // and nothing is queued. The caller gets no signal.
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }
}
