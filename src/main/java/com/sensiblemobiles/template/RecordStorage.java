package com.sensiblemobiles.template;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * Keeps text values under keys, one record per key, in the game's record store.
 */
public class RecordStorage {

    private static final String STORE_NAME = "gamedata";

    /**
     * Returns the text stored under key, or "" when there is none.
     */
    public static String read(String key) {
        try {
            RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
            try {
                int id = find(store, key);
                return id == 0 ? "" : decode(store.getRecord(id))[1];
            } finally {
                store.closeRecordStore();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Stores value under key, in place of any value stored there before.
     */
    public static void write(String key, String value) {
        try {
            RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                DataOutputStream out = new DataOutputStream(bytes);
                out.writeUTF(key);
                out.writeUTF(value);
                byte[] record = bytes.toByteArray();
                int id = find(store, key);
                if (id == 0) {
                    store.addRecord(record, 0, record.length);
                } else {
                    store.setRecord(id, record, 0, record.length);
                }
            } finally {
                store.closeRecordStore();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The id of the record holding key, or 0 when there is none. */
    private static int find(RecordStore store, String key) throws Exception {
        int count = store.getNextRecordID();
        for (int id = 1; id < count; id++) {
            if (decode(store.getRecord(id))[0].equals(key)) {
                return id;
            }
        }
        return 0;
    }

    private static String[] decode(byte[] record) throws Exception {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(record));
        return new String[] { in.readUTF(), in.readUTF() };
    }
}
