/*
 * Combines the recorded MP4 segments in the temp video directory into one file at destPath.
 * stopAndMerge calls InitFile.invoke to list the directory and sort it numerically.
 * getVideoFileListStr then keeps the non-empty .mp4 files (deleting empty ones) while building the
 * text written to video.txt. A single clip is copied as is; several clips go to mergeVideo, which
 * uses mp4parser to append all audio tracks into one track and all video tracks into another. null
 * signals failure, and the unchanged videoFilePath is returned when the directory is empty.
 */
package com.norletia.livemeeting.sdk.wbrecord.sketch.merge;

import android.app.Activity;
import android.content.Context;

import com.norletia.livemeeting.sdk.wbrecord.sketch.Constants;
import com.norletia.livemeeting.sdk.wbrecord.util.FileSizeUtil;
import com.norletia.sdk.abcpenutils.ABCBaseFileUtils;
import com.norletia.sdk.abcpenutils.ABCFileUtils;
import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class VideoFileImpl implements IVideoFile {
    private static final String TAG = "VideoFileImpl";
    private static final String VIDEO_FILE_LIST = "video.txt";
    private static final String lineSep = "\r\n";
    private static final String MERGE_NAME = "merge.mp4";
    private static final String MERGE_DIR = "merge";
    private static final String TEMP_VIDEO_PATH = Constants.TEMP_VIDEO;

    private Context mContext = null;

    /**
     * The Activity is kept only as a Context, for resolving the temp directory in InitFile.
     */
    public VideoFileImpl(Activity context) {
        mContext = context;
    }

    public interface RecorderListener {
        void onRecordComplete(String recordPath);

        void onRecordFailed();
    }

    /**
     * Sorts in place by the numeric part of each name before its last dot, so "10.mp4" follows
     * "9.mp4" instead of "1.mp4". Non-numeric stems sort after numeric ones, by name.
     */
    private File[] orderByName(File[] filePath) {
        Arrays.sort(filePath, new Comparator<File>() {

            @Override
            public int compare(File file1, File file2) {
                int result = 0;
                String file1Name = file1.getName();
                String file2Name = file2.getName();
                // Precondition: every file name contains a dot. Otherwise lastIndexOf returns -1
                // and substring throws out of the sort.
                file1Name = file1Name.substring(0, file1Name.lastIndexOf("."));
                file2Name = file2Name.substring(0, file2Name.lastIndexOf("."));
                try {
                    int fileInt1 = Integer.parseInt(file1Name);
                    try {
                        int fileInt2 = Integer.parseInt(file2Name);
                        // Example: "9" and "10" parse to 9 and 10, and 9 < 10 gives -1, so 9.mp4
                        // sorts first.
                        result = fileInt1 > fileInt2 ? 1 : (fileInt1 == fileInt2 ? 0 : -1);
                    } catch (Exception e) {
                        // When only the first name is numeric, -1 puts it ahead.
                        result = -1;
                    }
                } catch (Exception e) {
                    try {
                        Integer.parseInt(file2Name);
                        result = 1;
                    } catch (Exception e2) {
                        result = file1Name.compareTo(file2Name);
                    }
                }

                return result;
            }

        });
        return filePath;
    }

    @Override
    public String stopAndMerge(String videoFilePath, String destPath, boolean isPreview) {
        // invoke must run before any getter, because it fills every field; mp4fileNames stays null
        // when the directory is empty, which is why isEmpty is checked first.
        InitFile initFile = new InitFile(destPath).invoke();
        if (initFile.isEmpty()) {
            // With nothing in the directory, destPath is left untouched and the caller keeps its
            // own file.
            return videoFilePath;
        }
        File[] mp4files = initFile.getMp4files();
        String videoListPath = initFile.getPath();
        List<String> mp4fileNames = initFile.getMp4fileNames();

        // Added before getVideoFileListStr appends the directory clips, so this file becomes the
        // first clip in merge order.
        if (ABCBaseFileUtils.isExist(videoFilePath))
            mp4fileNames.add(videoFilePath);

        // writeVideoFileList 写入失败时返回 true
        boolean writeRes = writeVideoFileList(videoListPath, getVideoFileListStr(mp4files, mp4fileNames));
        if (writeRes) {
            return null;
        } else {
            // This happens when every directory entry is non-mp4 or empty and videoFilePath does
            // not exist.
            if (mp4fileNames.size() == 0) {
                return null;
            } else if (mp4fileNames.size() == 1) {
                try {
                    // A single clip is copied byte for byte instead of being re-muxed.
                    FileUtils.copyFile(new File(mp4fileNames.get(0)), new File(destPath));
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            } else {
                boolean isSuc = mergeVideo(mp4fileNames, destPath);
                if (!isSuc) {
                    return null;
                }

            }
        }

        return destPath;
    }

    private String getVideoFileListStr(File[] mp4files, List<String> mp4fileNames) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < mp4files.length; i++) {

            String mp4fileName = mp4files[i].getName();
            // Appended before the suffix filter, so video.txt lists every directory entry,
            // including non-mp4 files. The comma separator is what writeVideoFileList splits on.
            sb.append("file " + mp4files[i].getAbsolutePath() + ",");
            String fileName = mp4fileName;
            // For a name without a dot, lastIndexOf gives -1 and +1 gives 0, so the whole name is
            // taken as the suffix.
            String suffixName = fileName.substring(fileName.lastIndexOf(".") + 1);
          //只处理mp4文件
          if (!suffixName.equals("mp4")) {
            continue;
          }
          String path = mp4files[i].getAbsolutePath();
          // Only whether the size is above zero matters here.
          double size = FileSizeUtil.getFileOrFilesSize(path, 2);
          if (size > 0) {
            mp4fileNames.add(path);
          } else {
            // 空文件直接删除
            ABCBaseFileUtils.delete(path);
          }

        }
        return sb.toString();
    }

    private boolean writeVideoFileList(String path, String listStr) {
        ABCBaseFileUtils.delete(path);
        FileWriter writer = null;
        try {
            writer = new FileWriter(path);
            // String.split drops trailing empty strings, so "file a,file b," gives two lines with
            // no blank third line.
            String[] videoNames = listStr.split(",");

            for (String videoName : videoNames) {
                writer.write(videoName);
                writer.write(lineSep);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return true;
        } finally {
            if (writer != null) {
                try {
                    writer.flush();
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
        return false;
    }

    private void mergeLastVideo(String path, String prePath, String pptPath, String savePath) {
    }

    private boolean mergeVideo(List<String> mVideoClips, String destPath) {
        // If a build fails midway, later slots stay null; closeMovies skips them.
        Movie[] inMovies = new Movie[mVideoClips.size()];
        for (int index = 0; index < mVideoClips.size(); index++) {
            try {
                inMovies[index] = MovieCreator.build(mVideoClips.get(index));
            } catch (IOException e) {

                e.printStackTrace();
                closeMovies(inMovies);
                return false;
            } catch (NullPointerException e) {

                e.printStackTrace();
                closeMovies(inMovies);
                return false;
            }
        }

        List<Track> videoTracks = new LinkedList<Track>();
        List<Track> audioTracks = new LinkedList<Track>();

        for (Movie m : inMovies) {
            for (Track t : m.getTracks()) {
                // Only "soun" and "vide" handler tracks are kept; tracks of any other type are
                // dropped from the output.
                if (t.getHandler().equals("soun")) {
                    audioTracks.add(t);
                }
                if (t.getHandler().equals("vide")) {
                    videoTracks.add(t);
                }
            }
        }
        Movie result = new Movie();
        try {
            // AppendTrack joins tracks in list order, so clip order follows mp4fileNames.
            if (audioTracks.size() > 0) {
                result.addTrack(new AppendTrack(audioTracks.toArray(new Track[audioTracks.size()])));
            }
            if (videoTracks.size() > 0) {
                result.addTrack(new AppendTrack(videoTracks.toArray(new Track[videoTracks.size()])));
            }

        } catch (IOException e) {
            e.printStackTrace();
            closeMovies(inMovies);
            return false;
        }
        Container out = new DefaultMp4Builder().build(result);

        RandomAccessFile ram = null;
        FileChannel fc = null;

        try {
            // Mode "rw" does not truncate an existing file, so InitFile deleting outputPath
            // beforehand keeps stale trailing bytes out of the result.
            ram = new RandomAccessFile(destPath, "rw");
            if (null != ram) {
                fc = ram.getChannel();
                out.writeContainer(fc);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (null != ram) {
                try {
                    ram.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != fc) {
                try {
                    fc.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // In finally, so track file handles are released after both a successful and a failed
            // write.
            closeMovies(inMovies);
        }
        return true;
    }

    private void closeMovies(Movie[] movies) {
        for (Movie m : movies) {
            if (m == null) {
                continue;
            }
            for (Track t : m.getTracks()) {
                try {
                    t.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

  /**
   * Holds the directory scan made by invoke for stopAndMerge to read.
   */
  private class InitFile
    {
        private String dirName;
        private File[] mp4files;
        private List<String> mp4fileNames;
        private String outputPath;
        private String videoListPath;
        private boolean empty;

        public InitFile(String destPath) {
            this.outputPath = destPath;
        }

        boolean isEmpty() {
            return empty;
        }

        public String getDirFileName() {
            return dirName;
        }

        public File[] getMp4files() {
            return mp4files;
        }

        public String getPath() {
            return videoListPath;
        }

        public List<String> getMp4fileNames() {
            return mp4fileNames;
        }

        public InitFile invoke() {
            dirName = ABCFileUtils.getSaveDirectory(mContext, TEMP_VIDEO_PATH, false);
            File f = new File(dirName);
            mp4files = f.listFiles();
            // No separator is inserted, so dirName must end with one.
            videoListPath = dirName + VIDEO_FILE_LIST;
            // listFiles ran first, so an old video.txt can still be in mp4files. It sorts after
            // the numeric names and is dropped by the .mp4 filter.
            ABCBaseFileUtils.delete(videoListPath);
            if (null == mp4files || mp4files.length == 0) {
                empty = true;
            } else {
                // Deleted only when there are clips to merge, so an empty directory leaves any
                // existing output file in place.
                ABCBaseFileUtils.delete(outputPath);
                mp4files = orderByName(mp4files);

                mp4fileNames = new ArrayList<String>();
                empty = false;
            }
            return this;
        }
    }
}
