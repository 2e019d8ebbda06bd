/*
 * Tests the binder plumbing of NotificationSideChannel. It checks which object Stub.asInterface
 * returns, the parcel the proxy writes for sendNotification, and that a transaction arriving
 * through a plain binder is decoded by the stub into a call on the service. RecordingBinder reads
 * raw transactions by hand, while RecordingStub sees the calls only after the stub has decoded
 * them.
 */
package notification.sidechannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Notification;
import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationSideChannelTest {

    /** A binder in this process that records what each transaction carries. */
    private static class RecordingBinder extends Binder {
        /**
         * Per transaction: code, flags, reply, package name, id, tag, presence flag and, only if
         * that flag is 1, the channel id.
         */
        final List<Object> received = new ArrayList<>();

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            received.add(code);
            received.add(flags);
            received.add(reply);
            // Reads must follow the proxy's write order exactly, interface token first; a
            // Notification follows only when the int before it is 1.
            data.enforceInterface(NotificationSideChannel.DESCRIPTOR);
            received.add(data.readString());
            received.add(data.readInt());
            received.add(data.readString());
            int present = data.readInt();
            received.add(present);
            if (present == 1) {
                received.add(Notification.CREATOR.createFromParcel(data).getChannelId());
            }
            return true;
        }
    }

    /** A service's implementation that records each call it is handed. */
    private static class RecordingStub extends NotificationSideChannel.Stub {
        final List<Object> received = new ArrayList<>();

        @Override
        public void sendNotification(String packageName, int id, String tag, Notification n) {
            received.addAll(Arrays.asList(packageName, id, tag, n == null ? null : n.getChannelId()));
        }
    }

    @Test
    public void asInterfaceGivesNullLocalOrProxy() {
        assertNull(NotificationSideChannel.Stub.asInterface(null));

        // A binder that is itself the stub comes back as is; a binder with no local interface is
        // wrapped in a proxy whose asBinder is that binder.
        RecordingStub local = new RecordingStub();
        assertSame(local, NotificationSideChannel.Stub.asInterface(local));

        RecordingBinder remote = new RecordingBinder();
        assertSame(remote, NotificationSideChannel.Stub.asInterface(remote).asBinder());
    }

    @Test
    public void proxySendsOneWayParcel() throws Exception {
        RecordingBinder remote = new RecordingBinder();
        NotificationSideChannel proxy = NotificationSideChannel.Stub.asInterface(remote);

        Notification notification =
                new Notification.Builder(RuntimeEnvironment.getApplication(), "channel").build();
        proxy.sendNotification("com.example", 7, "tag", notification);
        // Code 1 is the first transaction code and flags 1 means one-way, so the reply is null and
        // withoutReply drops it.
        assertEquals(List.of(1, 1, "com.example", 7, "tag", 1, "channel"), withoutReply(remote.received));

        remote.received.clear();
        proxy.sendNotification("com.example", 8, null, null);
        // A null notification is written as presence 0 with nothing after it, so the list ends
        // there.
        assertEquals(Arrays.asList(1, 1, "com.example", 8, null, 0), withoutReply(remote.received));
    }

    @Test
    public void callFromAnotherProcessReachesTheService() throws Exception {
        RecordingStub service = new RecordingStub();
        // A binder with no local interface, as a client in another process holds it.
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // transact feeds the parcels to the stub's onTransact, which decodes them and
                // calls sendNotification.
                return service.transact(code, data, reply, flags);
            }
        };
        NotificationSideChannel client = NotificationSideChannel.Stub.asInterface(remote);

        Notification notification =
                new Notification.Builder(RuntimeEnvironment.getApplication(), "channel").build();
        client.sendNotification("com.example", 7, "tag", notification);
        client.sendNotification("com.example", 8, null, null);
        assertEquals(Arrays.asList("com.example", 7, "tag", "channel", "com.example", 8, null, null),
                service.received);
    }

    /**
     * Asserts that the reply slot is null, as a one-way call gives, then removes it so the
     * expected lists can leave it out.
     */
    private static List<Object> withoutReply(List<Object> received) {
        assertNull(received.get(2));
        List<Object> rest = new ArrayList<>(received);
        rest.remove(2);
        return rest;
    }
}
