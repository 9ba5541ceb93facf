/*
 * A client is admitted when its handshake token equals some teacher's abcToken and its rid equals
 * some classroom's abcRoomID. Its rid and uid are then kept on the client, and it joins the
 * Socket.IO room named rid. Command events update the in-memory boards under the hub's lock and
 * are relayed to every other client in that room. A room's state is created on first use, with the
 * room board owned by uid "0". Page and document sync requests are answered from that state with a
 * protobuf list, then a JSON end marker. endClass drops a room's state and disconnects its
 * clients.
 */
package teacherstub;

import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.Gson;
import com.google.protobuf.InvalidProtocolBufferException;
import com.wbkit.proto.WbProto3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the live whiteboard server (Socket.IO): clients join a live room with the live token
 * the teacher server issued; the hub keeps each room's boards (the room's own board, id = the room
 * id, and one per user, id = the user id) with their pages and documents, answers page and document
 * syncs, and relays every user's whiteboard commands to the others in the room.
 */
class WhiteboardHub {

    /** One whiteboard: its pages' elements, its document (a PDF) and the page shown. */
    private static final class Board {
        final String wbID;
        final String uid;
        int curPage;
        int pageCount = 1;
        WbProto3.WLNewCommand doc;
        final Map<Integer, List<WbProto3.WLNewCommand>> pages = new TreeMap<>();

        Board(String wbID, String uid) {
            this.wbID = wbID;
            this.uid = uid;
        }

        List<WbProto3.WLNewCommand> page(int index) {
            List<WbProto3.WLNewCommand> p = pages.get(index);
            if (p == null) {
                p = new ArrayList<>();
                pages.put(index, p);
            }
            return p;
        }

        Map<String, Object> detail() {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("wbID", wbID);
            m.put("uid", uid);
            m.put("curPage", curPage);
            m.put("pageCount", pageCount);
            return m;
        }
    }

    private static final class Room {
        final Map<String, Board> boards = new LinkedHashMap<>();
        /** The board everyone in the room watches. */
        String watched;
    }

    /** The JSON requests; fields as the app's request models name them. */
    private static final class JsonRequest {
        String t;
        String whiteboardid;
        byte[] options;
        List<Dest> destUsers;
    }

    private static final class Dest {
        String destUId;
        int pageIndex;
        String whiteboardid;
    }

    private final SocketIOServer server;
    private final Data data;
    private final Map<String, Room> rooms = new HashMap<>();
    private final Gson gson = new Gson();

    WhiteboardHub(SocketIOServer server, Data data) {
        this.server = server;
        this.data = data;
        server.addConnectListener(client -> {
            String rid = client.getHandshakeData().getSingleUrlParam("rid");
            String uid = client.getHandshakeData().getSingleUrlParam("uid");
            if (!admitted(client.getHandshakeData().getSingleUrlParam("token"), rid) || uid == null || uid.isEmpty()) {
                System.out.println("whiteboard refused " + uid + " in room " + rid);
                client.disconnect();
                return;
            }
            client.set("rid", rid);
            client.set("uid", uid);
            client.joinRoom(rid);
        });
        server.addEventListener("WB_CONNECT_REQUEST", String.class, (client, json, ack) -> {
            JsonRequest req = gson.fromJson(json, JsonRequest.class);
            String rid = client.get("rid");
            if (rid == null || !admitted(req.t, rid)) {
                client.disconnect();
                return;
            }
            String uid = client.get("uid");
            Map<String, Object> reply = new LinkedHashMap<>();
            synchronized (this) {
                Room room = room(rid);
                board(room, uid, uid);
                List<Object> boards = new ArrayList<>();
                for (Board b : room.boards.values()) {
                    boards.add(b.detail());
                }
                reply.put("rid", rid);
                reply.put("uid", uid);
                reply.put("whiteboardid", room.watched);
                reply.put("whiteboards", boards);
            }
            System.out.println("whiteboard " + rid + ": " + uid + " joined");
            client.sendEvent("WB_CONNECT_RESPONSE", reply);
            ack(ack, "ok");
        });
        server.addEventListener("WB_MULTI_COWORKERLIST_REQUEST", byte[].class, (client, bytes, ack) -> {
            String rid = client.get("rid");
            if (rid == null) {
                return;
            }
            try {
                WbProto3.WLNewCommandList list = WbProto3.WLNewCommandList.parseFrom(bytes);
                synchronized (this) {
                    for (WbProto3.WLNewCommand c : list.getInfoList()) {
                        apply(rid, c);
                    }
                }
                ack(ack, "ok");
                relay(client, rid, "WB_MULTI_COWORKERLIST_SYNC", bytes);
            } catch (InvalidProtocolBufferException e) {
                ack(ack, "bad data");
            }
        });
        server.addEventListener("WB_MULTI_COWORKER_REQUEST", String.class, (client, json, ack) -> {
            String rid = client.get("rid");
            if (rid == null) {
                return;
            }
            JsonRequest req = gson.fromJson(json, JsonRequest.class);
            Map<String, Object> reply = new LinkedHashMap<>();
            try {
                WbProto3.WLNewCommand c = WbProto3.WLNewCommand.parseFrom(req.options == null ? new byte[0] : req.options);
                synchronized (this) {
                    apply(rid, c);
                }
                reply.put("code", 0);
                reply.put("whiteboardid", c.getWhiteboardid());
                reply.put("pageindex", c.getPageindex());
                relay(client, rid, "WB_MULTI_COWORKER_SYNC", c.toByteArray());
            } catch (InvalidProtocolBufferException e) {
                reply.put("code", 1);
            }
            client.sendEvent("WB_MULTI_COWORKER_RESPONSE", reply);
            ack(ack, "ok");
        });
        server.addEventListener("WB_MULTI_SYNC_PAGE_REQUEST", String.class, (client, json, ack) -> {
            String rid = client.get("rid");
            JsonRequest req = gson.fromJson(json, JsonRequest.class);
            if (rid == null || req.destUsers == null) {
                return;
            }
            for (Dest d : req.destUsers) {
                WbProto3.WLNewCommandList.Builder list = WbProto3.WLNewCommandList.newBuilder()
                        .setWhiteboardid(d.whiteboardid).setPageindex(d.pageIndex);
                synchronized (this) {
                    Board b = room(rid).boards.get(d.whiteboardid);
                    if (b != null) {
                        for (WbProto3.WLNewCommand c : b.page(d.pageIndex)) {
                            if ("all".equals(d.destUId) || c.getUserid().equals(d.destUId)) {
                                list.addInfo(c);
                            }
                        }
                    }
                }
                client.sendEvent("WB_MULTI_SYNC_PAGE_RESPONSE", (Object) list.build().toByteArray());
                Map<String, Object> end = new LinkedHashMap<>();
                end.put("whiteboardid", d.whiteboardid);
                end.put("pageindex", d.pageIndex);
                client.sendEvent("WB_MULTI_SYNC_PAGE_END_RESPONSE", end);
            }
            ack(ack, "ok");
        });
        server.addEventListener("WB_MULTI_SYNC_DOC_REQUEST", String.class, (client, json, ack) -> {
            String rid = client.get("rid");
            JsonRequest req = gson.fromJson(json, JsonRequest.class);
            if (rid == null || req.whiteboardid == null) {
                return;
            }
            WbProto3.WLNewCommand doc;
            synchronized (this) {
                Board b = room(rid).boards.get(req.whiteboardid);
                doc = b == null ? null : b.doc;
            }
            if (doc != null) {
                client.sendEvent("WB_MULTI_SYNC_DOC_RESPONSE", (Object) WbProto3.WLNewCommandList.newBuilder()
                        .addInfo(doc).setWhiteboardid(req.whiteboardid).setPageindex(doc.getPageindex()).build().toByteArray());
            }
            Map<String, Object> end = new LinkedHashMap<>();
            end.put("whiteboardid", req.whiteboardid);
            client.sendEvent("WB_MULTI_SYNC_DOC_END_RESPONSE", end);
            ack(ack, "ok");
        });
    }

    /** The class in the room ended: its users are sent away and its boards dropped. */
    void endClass(String rid) {
        synchronized (this) {
            rooms.remove(rid);
        }
        for (SocketIOClient c : server.getRoomOperations(rid).getClients()) {
            c.disconnect();
        }
        System.out.println("whiteboard " + rid + ": class ended");
    }

    /** A live token the teacher server issued, for a room it knows. */
    private boolean admitted(String token, String rid) {
        if (token == null || token.isEmpty() || rid == null) {
            return false;
        }
        synchronized (data) {
            boolean known = false;
            for (Data.Teacher t : data.teachers) {
                known |= token.equals(t.abcToken);
            }
            for (Data.Classroom r : data.rooms) {
                if (known && rid.equals(r.abcRoomID)) {
                    return true;
                }
            }
        }
        return false;
    }

    private Room room(String rid) {
        Room room = rooms.get(rid);
        if (room == null) {
            room = new Room();
            room.boards.put(rid, new Board(rid, "0"));
            room.watched = rid;
            rooms.put(rid, room);
        }
        return room;
    }

    private static Board board(Room room, String wbID, String uid) {
        Board b = room.boards.get(wbID);
        if (b == null) {
            b = new Board(wbID, uid);
            room.boards.put(wbID, b);
        }
        return b;
    }

    /** Applies a user's command to the room's boards; laser positions are only relayed. */
    private void apply(String rid, WbProto3.WLNewCommand c) throws InvalidProtocolBufferException {
        Board b = board(room(rid), c.getWhiteboardid(), c.getUserid());
        int page = c.getPageindex();
        String what;
        switch (c.getType()) {
            case CREATE_ELEMENT:
                WbProto3.WLCreateElement el = WbProto3.WLCreateElement.parseFrom(c.getCommandData());
                if (el.getType() == WbProto3.WLCreateElement.Type.FILE) {
                    b.doc = c;
                    b.pageCount = Math.max(b.pageCount, el.getTotalpages());
                    what = "document " + WbProto3.WLFile.parseFrom(el.getElementData()).getUri() + " of " + el.getTotalpages() + " pages";
                } else {
                    b.page(page).add(c);
                    what = el.getType() == WbProto3.WLCreateElement.Type.IMAGE
                            ? "image " + WbProto3.WLImage.parseFrom(el.getElementData()).getUri()
                            : "segment";
                }
                break;
            case CLEAR_PAGE:
                b.page(page).clear();
                what = "cleared";
                break;
            case ACTIVE_PAGE:
                b.curPage = page;
                b.pageCount = Math.max(b.pageCount, page + 1);
                what = "shown";
                break;
            case RESET_WB:
                b.pages.clear();
                b.doc = null;
                b.curPage = 0;
                b.pageCount = 1;
                what = "reset";
                break;
            default:
                what = String.valueOf(c.getType());
                break;
        }
        System.out.println("whiteboard " + rid + " board " + b.wbID + " page " + page + ": " + what + " by " + c.getUserid()
                + " (" + b.page(page).size() + " elements)");
    }

    private void relay(SocketIOClient sender, String rid, String event, byte[] bytes) {
        for (SocketIOClient c : server.getRoomOperations(rid).getClients()) {
            if (!c.getSessionId().equals(sender.getSessionId())) {
                c.sendEvent(event, (Object) bytes);
            }
        }
    }

    private static void ack(AckRequest ack, String result) {
        if (ack.isAckRequested()) {
            ack.sendAckData(result);
        }
    }
}
