/*
 * Holds whiteboard command batches that have been sent but not yet acknowledged, in send order,
 * each wrapped with its list position at insertion. It has no locking of its own, so callers
 * synchronize around it.
 */
package com.calsazo.livemeeting.sdk.domain;

import com.wbkit.proto.WbProto3;

import java.util.ArrayList;

import org.norletia.common.util.util.ALog;

public class WhiteboardSendCache{
    private static final String TAG = "WhiteboardSendCache";
    private ArrayList<WhiteboardCommand> commands = new ArrayList<>();

    public void add(ArrayList<WbProto3.WLNewCommand.Builder> command){
        // mIndex is the list size at insertion and is not renumbered when earlier batches are
        // removed.
        WhiteboardCommand whiteboardCommand = new WhiteboardCommand(command,commands.size());
        commands.add(whiteboardCommand);
    }

    public void remove(WhiteboardCommand command){
        // Removes by reference, since WhiteboardCommand does not override equals.
        commands.remove(command);
    }

    public void remove(int index){
        commands.remove(index);
        ALog.e(TAG,"remove size= " + commands.size());
    }

    public int size() {
        return commands.size();
    }

    public void clear(){
        commands.clear();
    }

    /**
     * Returns the live list; the reconnect resend copies it before iterating.
     */
    public ArrayList<WhiteboardCommand> getCommands() {
        return commands;
    }

    public WhiteboardCommand getLast(){
        return commands.size() >= 1?commands.get(commands.size()-1):null;
    }

    public class WhiteboardCommand{
        public int mIndex = -1;
        public ArrayList<WbProto3.WLNewCommand.Builder>  mCmd;
        public WhiteboardCommand(ArrayList<WbProto3.WLNewCommand.Builder> command,int index){
            mCmd = command;
            mIndex = index;
        }
    }
}
