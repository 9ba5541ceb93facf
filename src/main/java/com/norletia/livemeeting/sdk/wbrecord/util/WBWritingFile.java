/*
 * Logs whiteboard commands to per-page text files, reads them back, and passes the end of a
 * recording to a VideoFileImpl. Each command is serialised, Base64-encoded and appended as one
 * CRLF-terminated line to <page>.wbf in the tempWB directory. A page file is therefore a log in
 * write order, and readFile returns its lines in that same order.
 */
package com.norletia.livemeeting.sdk.wbrecord.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.norletia.livemeeting.sdk.WbProto3Jksdk;
import com.norletia.livemeeting.sdk.wbrecord.sketch.merge.IVideoFile;
import com.norletia.livemeeting.sdk.wbrecord.sketch.merge.VideoFileImpl;
import com.norletia.sdk.abcpenutils.ABCFileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class WBWritingFile {
    /**
     * RandomAccessFile.readLine treats \r\n as a single terminator and drops it, so readFile gets
     * back exactly the encoded text.
     */
    final String lineSep = "\r\n";

    private IVideoFile mVideoFileManager;
    private Context ctx;

    public WBWritingFile(Activity context){
        mVideoFileManager = new VideoFileImpl(context);
        ctx = context;
    }

    public String finishRecord(String source, String dest, boolean isPreview){
        return mVideoFileManager.stopAndMerge(source,dest,isPreview);
    }
    public void writeToFile(WbProto3Jksdk.WLCommand cmd, int pageindex){
        // Page 3, for example, goes to tempWB/3.wbf. Append mode keeps the page's earlier
        // commands.
        String filename = ABCFileUtils.getSaveDirectory(ctx, "tempWB", false) + File.separator + pageindex + ".wbf";
        File recordFile = new File(filename);
        try{
            FileOutputStream fileOutputStream = new FileOutputStream(recordFile, true);
            byte[] encode = Base64.encode(Utils.serializeMsg20(cmd)).getBytes();
            // Base64 output is plain ASCII, so converting between bytes and string with the
            // default charset leaves it unchanged.
            String stringdata = new String(encode);
            stringdata = stringdata + lineSep;
            fileOutputStream.write(stringdata.getBytes());
            fileOutputStream.flush();
            if (fileOutputStream != null) {
                fileOutputStream.close();
            }
        }
        catch (FileNotFoundException e) {
            // Write errors are only logged; the command is not stored and the caller is not told.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    public List<String> readFile(String path, int pageindex){
        if(TextUtils.isEmpty(path)) {
            return null;
        }
        // The path is joined without a separator, so it must end with one, e.g. ".../tempWB/" + 2
        // + ".wbf".
        String filename = path + pageindex  + ".wbf";
        List<String> list = new ArrayList<String>();
        try {
            RandomAccessFile randomAccessFile = new RandomAccessFile(filename, "r");
            String lineString = null;
            while ((lineString = randomAccessFile.readLine()) != null) {
                list.add(lineString);
            }
            if (randomAccessFile != null) {
                randomAccessFile.close();
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // An unreadable or missing file gives an empty list; null comes back only for an empty
        // path.
        return list;
    }

}
