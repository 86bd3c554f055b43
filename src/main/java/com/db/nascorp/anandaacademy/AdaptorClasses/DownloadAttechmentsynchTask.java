/*
 * Downloads one URL to a named file in the background while a progress dialog is on screen.
 * onPreExecute shows the dialog on the UI thread, doInBackground runs Download off it, and
 * onPostExecute dismisses the dialog and picks a toast from the returned status. Download writes
 * to a folder on external storage, or else to an app-private folder of the same name. showContent
 * looks in those two places in that order to open a file in a viewer. The mimetype field is shared
 * between Download and showContent.
 */
package com.db.nascorp.anandaacademy.AdaptorClasses;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * This class makes the downloads in the background while displaying the progress dialog.
 */
public class DownloadAttechmentsynchTask extends AsyncTask<Void, Void, String> {
    /**
     * pathToDownloadFile is the URL fetched, and filenametype is the name the body is saved under;
     * fileExtension is filled from the response's content type.
     */
    String pathToDownloadFile, fileExtension;
    Context uiContext;
    /**
     * Created in onPreExecute, which AsyncTask runs before doInBackground, so onPostExecute can
     * dismiss it without a null check.
     */
    ProgressDialog progressDialog;
    String mimetype, filenametype;

    /**
     * uiContext shows the dialog and toasts and supplies the private directory, so it must be able
     * to host a dialog, such as an Activity.
     */
    public DownloadAttechmentsynchTask(Context uiContext, String pathToDownloadFile, String filenametype) {
        super();
        this.uiContext = uiContext;
        this.pathToDownloadFile = pathToDownloadFile;
        this.filenametype = filenametype;


    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = ProgressDialog.show(uiContext, "Please Wait!", "Downloading file..");
    }

    @Override
    protected String doInBackground(Void... params) {
        // This runs off the UI thread. Download returns only "success", "nospace" or "fail".
        return Download(pathToDownloadFile, uiContext);

    }

    @Override
    protected void onPostExecute(String a) {
        super.onPostExecute(a);
        // "success" and "nospace" dismiss the dialog, show their own toast and return early. "fail"
        // dismisses the dialog and falls through to the network-problem toast.
        if (a.equals("success")) {
            progressDialog.dismiss();

            Toast.makeText(uiContext, "Download  successfully completed.", Toast.LENGTH_LONG).show();
            return;

        } else if (a.equals("nospace")) {
            progressDialog.dismiss();
            Toast.makeText(uiContext, "Seems, you don't have sufficient storage to download/view this file.", Toast.LENGTH_LONG).show();
            return;

        } else if (a.equals("fail")) {
            progressDialog.dismiss();

        }
        Toast.makeText(uiContext, "Seems, there is some problem with the network or with the server.", Toast.LENGTH_LONG).show();
    }

    private void showContent(Context context, String fileName) {
        // The hard-coded /sdcard/ path is tried first; if no file is there, the app-private folder
        // that Download falls back to is checked next.
        File file = new File("/sdcard/" + ServerData.SchoolNameDir + "/" + fileName);
        if (file.exists()) {
            try {
                Uri path = Uri.fromFile(file);
                try {
                    Uri uri = Uri.fromFile(file);
                    // The extension comes from the URI string, so for report.pdf it is pdf and the
                    // type is application/pdf. An unknown extension gives a null type, which is
                    // passed to the intent as is.
                    String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
                    MimeTypeMap mime = MimeTypeMap.getSingleton();
                    mimetype = mime.getMimeTypeFromExtension(extension);
                    System.out.println("mimetype=====" + mimetype);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent pdfOpenintent = new Intent();

                pdfOpenintent.setAction(Intent.ACTION_VIEW);
                pdfOpenintent.setDataAndType(path, mimetype);
                context.startActivity(pdfOpenintent);
                pdfOpenintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            } catch (ActivityNotFoundException e) {
                Toast.makeText(uiContext, "No Application Available to View this content", Toast.LENGTH_SHORT).show();
            }
        } else {
            file = context.getApplicationContext().getDir(ServerData.SchoolNameDir, Context.MODE_PRIVATE);

            File fle = new File(file, fileName);
            if (fle.exists()) {
                try {
                    Uri path = Uri.fromFile(fle);
                    try {
                        // Here the type comes from a URLConnection on the file URL. If that
                        // throws, mimetype keeps whatever value Download or an earlier call left
                        // in the field.
                        URL url = fle.toURL();
                        URLConnection urlConnection = url.openConnection();
                        mimetype = urlConnection.getContentType();

                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Intent pdfOpenintent = new Intent();

                    pdfOpenintent.setAction(Intent.ACTION_VIEW);
                    pdfOpenintent.setDataAndType(path, mimetype);
                    context.startActivity(pdfOpenintent);
                    pdfOpenintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                } catch (ActivityNotFoundException e) {
                    Toast.makeText(uiContext, "No Application Available to View this content", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, "Seems, file type is not supported in this phone", Toast.LENGTH_LONG).show();
            }

        }

    }

    /**
     * Fetches the URL with GET and writes the body to filenametype inside the
     * ServerData.SchoolNameDir folder. It returns "fail" on a malformed URL or any IO error,
     * "nospace" when neither storage has room, otherwise "success".
     */
    public String Download(String downloadUrl, Context context) {
        try {

            URL url = new URL(downloadUrl);
            File file;

            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            c.setRequestMethod("GET");
            c.setDoOutput(false);


            //connect
            c.connect();
            // Read from the response header before the body; it is null when the server sends no
            // Content-Type.
            mimetype = c.getContentType();

            fileExtension = UtilityClass.splitString(mimetype);

            //create a new file, specifying the path, and the filename
            //which we want to save the file as.
            String filename = filenametype;

            // The external folder is used only while UtilityClass reports more than 500. Otherwise
            // the private folder must pass the same check, and this storage test happens before
            // any byte is written.
            if (UtilityClass.checkExternalMeomorySpace() > 500) {
                File SDCardRoot = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), ServerData.SchoolNameDir);
                SDCardRoot.mkdir();

                file = new File(SDCardRoot, filename);
                try {
                    // createNewFile leaves an existing file in place; the FileOutputStream below
                    // then truncates it, so a repeat download replaces the old content.
                    file.createNewFile();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    return "fail";
                } catch (IOException e) {
                    e.printStackTrace();
                    return "fail";
                }

            } else {

                if (UtilityClass.checkinternalMeomorySpace() > 500) {
                    file = new File(context.getDir(ServerData.SchoolNameDir, Context.MODE_PRIVATE), filename);
                } else {
                    return "nospace";
                }

            }
            //this will be used to write the downloaded data into the file
            FileOutputStream fos = new FileOutputStream(file);
            InputStream is = c.getInputStream();

            int totalSize = c.getContentLength();
            int downloadedSize = 0;

            byte[] buffer = new byte[1024];
            int bufferLength = 0;

            // read returns -1 at the end of the body. A 2500-byte body might arrive as 1024, 1024
            // and 452 bytes, giving downloadedSize 2500.
            while ((bufferLength = is.read(buffer)) > 0) {
                fos.write(buffer, 0, bufferLength);
                downloadedSize += bufferLength;
                Log.i("Progress:", "downloadedSize:" + downloadedSize + "totalSize:" + totalSize);
            }
            fos.close();
            String filepath = null;
            // filepath is set only when the byte count equals the reported length, so an unknown
            // length of -1 leaves it null. It is only logged, and success is returned either way.
            if (downloadedSize == totalSize)
                filepath = file.getPath();
            Log.i("filepath:", " " + filepath);

            return "success";

        } catch (MalformedURLException e) {
            e.printStackTrace();
            return "fail";

        } catch (IOException e) {
            e.printStackTrace();
            return "fail";
        }
    }

}
