/*
 * Maps each field of WeikeMo to one of the 19 columns of WEIKE_MO and back. Properties gives each
 * column's zero-based index. bindValues writes the fields into one-based statement slots in that
 * order, and readEntity reads them from the cursor at offset plus the same index. These three
 * listings must change together: a column added to one but not the others shifts every later
 * value. The primary key _id is the entity's own id, and hasKey always reports a key.
 */
package com.nordato.teacher.db.wb;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norletia.livemeeting.sdk.wbrecord.mo.WeikeMo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for the recorder SDK's WeikeMo, which is no greenDAO entity and so is mapped by hand here.
 * The key is the id the app sets (epoch seconds), so rows are written with insertOrReplace.
 */
public class WeikeMoDao extends AbstractDao<WeikeMo, Long> {

    public static final String TABLENAME = "WEIKE_MO";

    /** Column order is the order of bindValues and readEntity. */
    public static class Properties {
        /**
         * Only Id is marked as the primary key; its column is _id, the name Android cursor
         * adapters expect.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property PushStatus = new Property(1, int.class, "pushStatus", false, "PUSH_STATUS");
        public final static Property AppType = new Property(2, int.class, "appType", false, "APP_TYPE");
        public final static Property ImgID = new Property(3, int.class, "imgID", false, "IMG_ID");
        public final static Property VideoID = new Property(4, int.class, "videoID", false, "VIDEO_ID");
        public final static Property Local_time = new Property(5, long.class, "local_time", false, "LOCAL_TIME");
        public final static Property Duration = new Property(6, long.class, "duration", false, "DURATION");
        public final static Property Background_img_url = new Property(7, String.class, "background_img_url", false, "BACKGROUND_IMG_URL");
        public final static Property Name = new Property(8, String.class, "name", false, "NAME");
        public final static Property Local_path = new Property(9, String.class, "local_path", false, "LOCAL_PATH");
        public final static Property Local_wb_path = new Property(10, String.class, "local_wb_path", false, "LOCAL_WB_PATH");
        public final static Property Local_wb_png_path = new Property(11, String.class, "local_wb_png_path", false, "LOCAL_WB_PNG_PATH");
        public final static Property Temp_img_url = new Property(12, String.class, "temp_img_url", false, "TEMP_IMG_URL");
        public final static Property Temp_video_url = new Property(13, String.class, "temp_video_url", false, "TEMP_VIDEO_URL");
        public final static Property Paper_type = new Property(14, int.class, "paper_type", false, "PAPER_TYPE");
        public final static Property TotalPage = new Property(15, int.class, "totalPage", false, "TOTAL_PAGE");
        public final static Property UserCacheID = new Property(16, long.class, "userCacheID", false, "USER_CACHE_ID");
        public final static Property Pdf_url = new Property(17, String.class, "pdf_url", false, "PDF_URL");
        public final static Property Pdf_path = new Property(18, String.class, "pdf_path", false, "PDF_PATH");
    }

    public WeikeMoDao(DaoConfig config) {
        super(config);
    }

    public WeikeMoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Numeric columns are NOT NULL because the Java fields are primitives, while text columns
     * allow NULL. Passing false fails if the table already exists.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"" + TABLENAME + "\" ("
                + "\"_id\" INTEGER PRIMARY KEY NOT NULL, \"PUSH_STATUS\" INTEGER NOT NULL, "
                + "\"APP_TYPE\" INTEGER NOT NULL, \"IMG_ID\" INTEGER NOT NULL, \"VIDEO_ID\" INTEGER NOT NULL, "
                + "\"LOCAL_TIME\" INTEGER NOT NULL, \"DURATION\" INTEGER NOT NULL, \"BACKGROUND_IMG_URL\" TEXT, "
                + "\"NAME\" TEXT, \"LOCAL_PATH\" TEXT, \"LOCAL_WB_PATH\" TEXT, \"LOCAL_WB_PNG_PATH\" TEXT, "
                + "\"TEMP_IMG_URL\" TEXT, \"TEMP_VIDEO_URL\" TEXT, \"PAPER_TYPE\" INTEGER NOT NULL, "
                + "\"TOTAL_PAGE\" INTEGER NOT NULL, \"USER_CACHE_ID\" INTEGER NOT NULL, \"PDF_URL\" TEXT, "
                + "\"PDF_PATH\" TEXT);");
    }

    /**
     * With ifExists true, dropping a missing table is not an error.
     */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, WeikeMo e) {
        // Statements are reused across entities; clearing first means no slot keeps a value from
        // an earlier entity.
        stmt.clearBindings();
        // Slot n holds Property n-1: slot 1 is _id and slot 19 is PDF_PATH.
        stmt.bindLong(1, e.id);
        stmt.bindLong(2, e.pushStatus);
        stmt.bindLong(3, e.appType);
        stmt.bindLong(4, e.imgID);
        stmt.bindLong(5, e.videoID);
        stmt.bindLong(6, e.local_time);
        stmt.bindLong(7, e.duration);
        // Text fields go through bindText, so a null field becomes SQL NULL instead of reaching
        // bindString, which rejects null.
        bindText(stmt, 8, e.background_img_url);
        bindText(stmt, 9, e.name);
        bindText(stmt, 10, e.local_path);
        bindText(stmt, 11, e.local_wb_path);
        bindText(stmt, 12, e.local_wb_png_path);
        bindText(stmt, 13, e.temp_img_url);
        bindText(stmt, 14, e.temp_video_url);
        stmt.bindLong(15, e.paper_type);
        stmt.bindLong(16, e.totalPage);
        stmt.bindLong(17, e.userCacheID);
        bindText(stmt, 18, e.pdf_url);
        bindText(stmt, 19, e.pdf_path);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, WeikeMo e) {
        // Statements from the platform SQLiteStatement path are wrapped, so both paths share one
        // binding order.
        bindValues(new StandardDatabaseStatement(stmt), e);
    }

    private static void bindText(DatabaseStatement stmt, int index, String value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // The key is the _id column, read at the given offset.
        return cursor.getLong(offset);
    }

    @Override
    protected WeikeMo readEntity(Cursor cursor, int offset) {
        WeikeMo e = new WeikeMo();
        readEntity(cursor, e, offset);
        return e;
    }

    @Override
    protected void readEntity(Cursor c, WeikeMo e, int o) {
        // Primitive fields are read directly; their columns are NOT NULL, so no null checks are
        // needed.
        e.id = c.getLong(o);
        e.pushStatus = c.getInt(o + 1);
        e.appType = c.getInt(o + 2);
        e.imgID = c.getInt(o + 3);
        e.videoID = c.getInt(o + 4);
        e.local_time = c.getLong(o + 5);
        e.duration = c.getLong(o + 6);
        // Text columns are checked with isNull, so a stored NULL comes back as Java null instead
        // of being read as a string.
        e.background_img_url = c.isNull(o + 7) ? null : c.getString(o + 7);
        e.name = c.isNull(o + 8) ? null : c.getString(o + 8);
        e.local_path = c.isNull(o + 9) ? null : c.getString(o + 9);
        e.local_wb_path = c.isNull(o + 10) ? null : c.getString(o + 10);
        e.local_wb_png_path = c.isNull(o + 11) ? null : c.getString(o + 11);
        e.temp_img_url = c.isNull(o + 12) ? null : c.getString(o + 12);
        e.temp_video_url = c.isNull(o + 13) ? null : c.getString(o + 13);
        e.paper_type = c.getInt(o + 14);
        e.totalPage = c.getInt(o + 15);
        e.userCacheID = c.getLong(o + 16);
        e.pdf_url = c.isNull(o + 17) ? null : c.getString(o + 17);
        e.pdf_path = c.isNull(o + 18) ? null : c.getString(o + 18);
    }

    @Override
    protected Long updateKeyAfterInsert(WeikeMo e, long rowId) {
        // The SQLite row id is written back into id. With an INTEGER PRIMARY KEY _id column the
        // row id is the same value, so an explicit id stays unchanged.
        e.id = rowId;
        return rowId;
    }

    @Override
    protected Long getKey(WeikeMo e) {
        // A null entity gives a null key; otherwise id is boxed, and 0 is a key like any other.
        return e == null ? null : e.id;
    }

    @Override
    protected boolean hasKey(WeikeMo e) {
        // Every entity counts as keyed, even with id 0, so greenDAO's save() always takes its
        // update branch. insertOrReplace does not depend on this.
        return true;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Rows may be updated in place through update().
        return true;
    }
}
