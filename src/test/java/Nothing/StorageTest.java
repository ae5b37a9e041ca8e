/*
 * Tests that bytes saved under a record name through Storage.save come back through
 * Assets.openStream in the order written. They also check that a second save replaces the first,
 * that an unsaved name reads as null, and that Assets.reset drops stored data. Before each test, a
 * new in-memory record store manager is installed behind a proxy emulator. The login helper builds
 * the byte layout that the tests then read back field by field.
 */
package Nothing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;
import org.microemu.util.MemoryRecordStoreManager;

/**
 * Storage.save and Assets.openStream round-trip the login record through the MIDP RecordStore
 * (MicroEmulator's in-memory record store manager), and Assets.reset drops it.
 */
public class StorageTest {
    @Before
    public void emulator() {
        final MemoryRecordStoreManager rms = new MemoryRecordStoreManager();
        // The proxy answers getRecordStoreManager with the new manager. Every other call returns
        // false for boolean, 0 for int and null otherwise, because a null returned for a primitive
        // return type would throw on unboxing.
        MicroEmulator emu = (MicroEmulator) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {MicroEmulator.class}, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if (method.getName().equals("getRecordStoreManager")) {
                            return rms;
                        }
                        return method.getReturnType() == boolean.class ? Boolean.FALSE
                                : method.getReturnType() == int.class ? Integer.valueOf(0) : null;
                    }
                });
        // The manager is bound to the proxy before the bridge publishes it, so both see the same
        // store.
        rms.init(emu);
        MIDletBridge.setMicroEmulator(emu);
    }

    /**
     * Layout: UTF, byte, UTF, boolean, then the varying user UTF, password UTF and session int.
     */
    private static byte[] login(String user, String pass, int sessions) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeUTF("1.9.1");
        out.writeByte(2);
        out.writeUTF("19001234");
        out.writeBoolean(true);
        out.writeUTF(user);
        out.writeUTF(pass);
        out.writeInt(sessions);
        return bytes.toByteArray();
    }

    @Test
    public void missingRecordReadsAsNull() {
        // This test's fresh store holds no "avlogin" record.
        assertNull(Assets.openStream("avlogin"));
    }

    @Test
    public void savedLoginReadsBackInOrder() throws Exception {
        assertTrue(Storage.save("avlogin", login("an", "secret", 3)));
        DataInputStream in = Assets.openStream("avlogin");
        assertEquals("1.9.1", in.readUTF());
        assertEquals(2, in.readByte());
        assertEquals("19001234", in.readUTF());
        assertTrue(in.readBoolean());
        assertEquals("an", in.readUTF());
        assertEquals("secret", in.readUTF());
        assertEquals(3, in.readInt());
    }

    @Test
    public void saveReplacesTheRecord() throws Exception {
        Storage.save("avlogin", login("an", "secret", 3));
        Storage.save("avlogin", login("binh", "pw", 4));
        DataInputStream in = Assets.openStream("avlogin");
        in.readUTF();
        in.readByte();
        in.readUTF();
        in.readBoolean();
        assertEquals("binh", in.readUTF());
        assertEquals("pw", in.readUTF());
        assertEquals(4, in.readInt());
        // End of stream right after the second int shows the second save replaced the record
        // rather than appending to it.
        assertEquals(-1, in.read());
    }

    @Test
    public void resetDropsStoredData() throws Exception {
        Storage.save("avlogin", login("an", "secret", 3));
        Assets.reset();
        assertNull(Assets.openStream("avlogin"));
    }
}
