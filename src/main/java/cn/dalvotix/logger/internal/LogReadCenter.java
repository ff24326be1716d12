/*
 * Reads JSON log records back out of the rolling logs_<number>.txt files. It tracks a cursor made
 * of the current file's number and a byte offset inside that file. The cursor starts either from
 * the upload position saved in SharedPref or from the oldest file. readForUpload skips ahead to
 * the first existing file, then readFile pulls lines and moves on to later files when one runs
 * out. readLines holds the LogFileManager lock that the writer also takes, so a read never
 * overlaps an append. The upload position is persisted only by recordCurrentUploadIndex or while
 * readForUpload skips missing files.
 */
package cn.dalvotix.logger.internal;

import cn.dalvotix.logger.YLog;
import cn.dalvotix.logger.util.LogUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 读取日志类
 */

public class LogReadCenter {
    public static final int PURPOSE_UPLOAD = 0;//为上传读取日志
    public static final int PURPOSE_SHOW = 1;//为展示读取日志

    private int purpose;
    private long currentFileTs;//当前文件的index
    private long currentOffset;//当前num下的读取偏移量

    public LogReadCenter(int purpose){
        this.purpose = purpose;
        switch (purpose){
            case PURPOSE_UPLOAD:
                try{
                    // The key may have been stored as an int; reading it with getLong then throws
                    // ClassCastException, and the int fallback is used instead.
                    currentFileTs = SharedPref.getLong("log_file_index",0L);
                }catch (ClassCastException e){
                    currentFileTs = SharedPref.getInt("log_file_index",0);
                }
                currentOffset = SharedPref.getLong("log_line_offset",0L);
                break;
            case PURPOSE_SHOW:
                String folder = YLog.sLogConfig.getFolder();
                // Showing starts at the oldest file, from its first byte.
                currentFileTs = LogUtils.getMinLogFileNum(new File(folder));
                currentOffset = 0L;
                break;
            default:
                break;
        }
    }

    /**
     * Appends up to needLine valid records to logs. If this file yields too few, it moves the
     * cursor to the next larger file number and recurses for the remainder: needLine 100 with 30
     * found here asks the next file for 70. If no larger number exists, or its file is missing,
     * fewer lines are returned and the cursor stays at the end of this file.
     */
    private void readFile(List<String> logs, File file, int needLine){
        List<String> results = readLines(file,needLine);
        logs.addAll(results);
        if(results.size() >= needLine){
            //文件中已经获取足够数据
            return;
        }
        //文件中不够本次需求
        String folder = YLog.sLogConfig.getFolder();
        long nexts = LogUtils.getNextFileTs(currentFileTs,new File(folder));
        if(nexts > currentFileTs){
            //当前文件已经读取完，取下一个时间戳
            file = new File(folder,String.format("%s_%s.txt", "logs", nexts));
            if(file.exists()){
                currentFileTs = nexts;
                currentOffset = 0L;
                readFile(logs,file,needLine - results.size());
            }
        }
    }

    private List<String> readLines(File file, int needLine){
        synchronized (LogFileManager.getInstance().getLock()){
            List<String> logs = new ArrayList<>();
            if(file != null && file.exists()){
                RandomAccessFile rf = null;
                try{
                    rf = new RandomAccessFile(file,"r");
                    rf.seek(currentOffset);
                    String line;
                    // readLine runs before the count check, so once the quota is met one more line
                    // is read but its bytes are not added to currentOffset; the next read starts
                    // at that line again. Only valid records count toward needLine.
                    while ((line = rf.readLine()) != null && logs.size() < needLine){
                        //需要读取对应的中文值
                        currentOffset += (line + "\n").getBytes(StandardCharsets.ISO_8859_1).length;
                        // Decodes the raw bytes again with the platform default charset so that
                        // multi-byte text such as Chinese is restored.
                        String realLine = new String(line.getBytes(StandardCharsets.ISO_8859_1)).trim();
                        try{
                            JSONObject json = new JSONObject(realLine);
                            logs.add(realLine);
                        }catch (Exception e){
                            YLog.type(LogType.COMMON).tag("APM").e("*" + realLine + "*");
                            //格式有问题，本次不上传此条
                        }
                    }
                    rf.close();
                }catch (Exception e){
                    e.printStackTrace();
                }finally {
                    if(rf != null){
                        try {
                            rf.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            return logs;
        }
    }

    public List<String> readForUpload(int needLine){
        List<String> logs = new ArrayList<>();
        String folder = YLog.sLogConfig.getFolder();
        File file = new File(folder,String.format("%s_%s.txt", "logs", currentFileTs));
        // When the saved file is gone, the offset is reset and each larger file number is tried in
        // turn, persisting the cursor at every step; if none exists, an empty list is returned.
        if(!file.exists()){
            //读取下一个文件
            //重新设置size和offset
            currentOffset = 0L;
            SharedPref.saveLong("log_line_offset",currentOffset);

            long nexts = LogUtils.getNextFileTs(currentFileTs,new File(folder));
            while (nexts > currentFileTs){
                currentFileTs = nexts;
                SharedPref.saveLong("log_file_index",currentFileTs);
                file = new File(folder,String.format("%s_%s.txt", "logs", currentFileTs));
                if(file.exists()){
                    break;
                }
                else{
                    nexts = LogUtils.getNextFileTs(currentFileTs,new File(folder));
                }
            }
            if(!file.exists()){
                return logs;
            }
        }

        readFile(logs,file,needLine);
        return logs;
    }

    /**
     * Saves the in-memory cursor so that a later upload reader resumes after the lines read so
     * far.
     */
    public void recordCurrentUploadIndex(){
        SharedPref.saveLong("log_file_index",currentFileTs);
        SharedPref.saveLong("log_line_offset",currentOffset);
    }
}
