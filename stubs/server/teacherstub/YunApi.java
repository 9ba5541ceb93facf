/*
 * Registers the cloud-drive endpoints over Data.cloudItems, where t "0" is a folder, t "1" is a
 * file, and parentID 0 is the root. Every lookup is limited to the caller's own items. An upload
 * takes two calls. upFileForYun1, open without a session, stores the bytes, picks fType from the
 * extension and stages them under a new ID. upFileForYun2 then turns the staged entry into a file
 * in the chosen folder. Office files get a generated one-page PDF at aliFName, and the original is
 * stored at a separate URL. Three solid-colour PNG icons are stored once, at registration.
 */
package teacherstub;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Part of the stand-in server (see StubServer).
 * The cloud drive (云盘): each teacher's folders and files, the shared drive, the two-step upload
 * and the stored files at their aliFName URLs. fType 0 is an image, 1 a PDF, 2 an office document.
 * Office documents are not converted here (no converter is at hand): the original is kept at its
 * own URL, and aliFName points at a one-page PDF that names the file and says that no preview was
 * made, so the app's PDF preview shows that page.
 */
class YunApi {

    private static final List<String> IMAGES = Arrays.asList("png", "jpg", "jpeg", "gif");
    private static final List<String> OFFICE = Arrays.asList("doc", "docx", "ppt", "pptx", "xls", "xlsx");

    static void register(Router r) {
        final String folderIcon = r.store("folder.png", "image/png", icon(new Color(0xf5b400)));
        final String pdfIcon = r.store("pdf.png", "image/png", icon(new Color(0xe04b3a)));
        final String officeIcon = r.store("office.png", "image/png", icon(new Color(0x2f80ed)));
        final Data d = r.data;

        r.api("GetFolders", req -> {
            int fold = number(req.p("foldID"));
            String key = req.p("key").trim();
            List<Data.CloudItem> found = new ArrayList<>();
            String upID = "0";
            if ("1".equals(req.p("t"))) {
                // The shared drive is one flat list of the files every teacher has shared.
                for (Data.CloudItem c : d.cloudItems) {
                    if (c.shared && fold == 0 && c.fName.contains(key)) {
                        found.add(c);
                    }
                }
            } else {
                Data.CloudItem folder = own(d, req.teacher, fold, "0");
                if (fold != 0 && folder == null) {
                    return Router.fail("文件夹不存在");
                }
                upID = folder == null ? "0" : String.valueOf(folder.parentID);
                // A search looks through the whole subtree of the folder.
                collect(d, req.teacher, fold, key, !key.isEmpty(), found);
            }
            List<Map<String, Object>> lists = new ArrayList<>();
            for (String t : new String[]{"0", "1"}) {
                for (Data.CloudItem c : found) {
                    if (t.equals(c.t)) {
                        lists.add(row(c));
                    }
                }
            }
            Map<String, Object> m = Router.ok("获取成功");
            m.put("Count", String.valueOf(lists.size()));
            m.put("upID", upID);
            m.put("Lists", lists);
            return m;
        });

        r.api("CreateFolder", req -> {
            int parent = number(req.p("foldID"));
            String name = req.p("foldName").trim();
            if (parent != 0 && own(d, req.teacher, parent, "0") == null) {
                return Router.fail("文件夹不存在");
            }
            if (name.isEmpty()) {
                return Router.fail("请输入文件夹名称");
            }
            Data.CloudItem c = item(d, req.teacher, parent, "0", name);
            c.icon = folderIcon;
            return Router.ok("创建成功");
        });

        r.open("upFileForYun1", req -> {
            for (Req.Part part : req.parts()) {
                if (!"uppic".equals(part.name) || part.filename == null) {
                    continue;
                }
                String name;
                try {
                    name = URLDecoder.decode(part.filename, "UTF-8");
                } catch (Exception e) {
                    name = part.filename;
                }
                name = name.substring(name.lastIndexOf('/') + 1);
                String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
                Data.StagedUpload up = new Data.StagedUpload();
                up.id = String.valueOf(d.nextId());
                up.fName = name;
                if (IMAGES.contains(ext)) {
                    up.fType = 0;
                    up.url = r.store(name, "image/" + ("jpg".equals(ext) ? "jpeg" : ext), part.bytes);
                } else if ("pdf".equals(ext)) {
                    up.fType = 1;
                    up.url = r.store(name, "application/pdf", part.bytes);
                } else if (OFFICE.contains(ext)) {
                    up.fType = 2;
                    String original = r.store(name, "application/octet-stream", part.bytes);
                    System.out.println("office file " + name + " kept at " + original);
                    up.url = r.store(name + ".pdf", "application/pdf", notice(name, part.bytes.length));
                } else {
                    return Router.fail("不支持的文件类型");
                }
                d.staged.add(up);
                Map<String, Object> m = Router.ok("文件已接收");
                m.put("upFileID", up.id);
                return m;
            }
            return Router.fail("没有收到文件");
        });

        r.api("upFileForYun2", req -> {
            int fold = number(req.p("foldID"));
            if (fold != 0 && own(d, req.teacher, fold, "0") == null) {
                return Router.fail("文件夹不存在");
            }
            for (Iterator<Data.StagedUpload> it = d.staged.iterator(); it.hasNext(); ) {
                Data.StagedUpload up = it.next();
                if (up.id.equals(req.p("upFileID"))) {
                    it.remove();
                    Data.CloudItem c = item(d, req.teacher, fold, "1", up.fName);
                    c.aliFName = up.url;
                    c.fType = up.fType;
                    c.icon = up.fType == 0 ? up.url : up.fType == 1 ? pdfIcon : officeIcon;
                    return Router.ok("上传成功");
                }
            }
            return Router.fail("上传的文件不存在");
        });

        r.api("reNameForYun", req -> {
            Data.CloudItem c = own(d, req.teacher, number(req.p("objID")), req.p("t"));
            String name = req.p("fName").trim();
            if (c == null) {
                return Router.fail("文件不存在");
            }
            if (name.isEmpty()) {
                return Router.fail("请输入名称");
            }
            c.fName = name;
            return Router.ok("重命名成功");
        });

        r.api("DelFolder", req -> {
            int deleted = 0;
            for (String entry : req.p("objIDs").split("\\|")) {
                String[] idT = entry.split(",");
                Data.CloudItem c = idT.length == 2 ? own(d, req.teacher, number(idT[0]), idT[1]) : null;
                if (c != null) {
                    delete(d, c);
                    deleted++;
                }
            }
            return deleted > 0 ? Router.ok("删除成功") : Router.fail("没有可删除的文件");
        });

        r.api("sharedFile", req -> {
            int shared = 0;
            for (String id : req.p("objIDs").split("\\|")) {
                Data.CloudItem c = own(d, req.teacher, number(id), "1");
                if (c != null) {
                    c.shared = true;
                    shared++;
                }
            }
            return shared > 0 ? Router.ok("共享成功") : Router.fail("没有可共享的文件");
        });

        r.api("opFile", req -> {
            int target = number(req.p("foldID"));
            boolean move = "1".equals(req.p("t"));
            if (target != 0 && own(d, req.teacher, target, "0") == null) {
                return Router.fail("目标文件夹不存在");
            }
            int done = 0;
            for (String id : req.p("objIDs").split("\\|")) {
                Data.CloudItem c = own(d, req.teacher, number(id), "1");
                if (c == null) {
                    continue;
                }
                if (move) {
                    c.parentID = target;
                } else {
                    Data.CloudItem copy = item(d, req.teacher, target, "1", c.fName);
                    copy.aliFName = c.aliFName;
                    copy.fType = c.fType;
                    copy.icon = c.icon;
                }
                done++;
            }
            if (done == 0) {
                return Router.fail("没有可操作的文件");
            }
            return Router.ok(move ? "移动成功" : "复制成功");
        });
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** The teacher's item with this ID and t, or null. */
    private static Data.CloudItem own(Data d, Data.Teacher teacher, int id, String t) {
        for (Data.CloudItem c : d.cloudItems) {
            if (c.id == id && c.t.equals(t) && c.ownerUid.equals(teacher.uid)) {
                return c;
            }
        }
        return null;
    }

    private static Data.CloudItem item(Data d, Data.Teacher teacher, int parent, String t, String name) {
        Data.CloudItem c = new Data.CloudItem();
        c.id = d.nextId();
        c.ownerUid = teacher.uid;
        c.parentID = parent;
        c.t = t;
        c.fName = name;
        c.createTime = Data.now();
        d.cloudItems.add(c);
        return c;
    }

    /** The children of the folder whose names hold key; with deep, their subtrees too. */
    private static void collect(Data d, Data.Teacher teacher, int folder, String key, boolean deep,
                                List<Data.CloudItem> out) {
        for (Data.CloudItem c : new ArrayList<>(d.cloudItems)) {
            if (c.parentID == folder && c.ownerUid.equals(teacher.uid)) {
                if (c.fName.contains(key)) {
                    out.add(c);
                }
                if (deep && "0".equals(c.t)) {
                    collect(d, teacher, c.id, key, true, out);
                }
            }
        }
    }

    /** Removes the item and, for a folder, everything in it. */
    private static void delete(Data d, Data.CloudItem c) {
        d.cloudItems.remove(c);
        if ("0".equals(c.t)) {
            for (Data.CloudItem child : new ArrayList<>(d.cloudItems)) {
                if (child.parentID == c.id && child.ownerUid.equals(c.ownerUid)) {
                    delete(d, child);
                }
            }
        }
    }

    private static Map<String, Object> row(Data.CloudItem c) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ID", c.id);
        m.put("fName", c.fName);
        m.put("t", c.t);
        m.put("icon", c.icon);
        m.put("CreateTime", c.createTime);
        m.put("aliFName", c.aliFName);
        m.put("sltFlag", "0");
        m.put("fType", c.fType);
        return m;
    }

    private static byte[] icon(Color color) {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 48, 48);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** A one-page PDF that names an office document of which no preview was made. */
    private static byte[] notice(String name, int size) {
        try (PDDocument doc = new PDDocument()) {
            PDPage page = new PDPage(PDRectangle.A4);
            doc.addPage(page);
            try (PDPageContentStream s = new PDPageContentStream(doc, page)) {
                s.beginText();
                s.setFont(PDType1Font.HELVETICA, 14);
                s.setLeading(22);
                s.newLineAtOffset(60, 760);
                // The standard font has Latin characters only.
                s.showText(name.replaceAll("[^\\x20-\\x7e]", "?") + " (" + size + " bytes)");
                s.newLine();
                s.showText("No preview: this server keeps office documents as they are");
                s.newLine();
                s.showText("and does not convert them to PDF.");
                s.endText();
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            doc.save(out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
