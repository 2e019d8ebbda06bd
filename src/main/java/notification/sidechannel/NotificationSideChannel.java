package notification.sidechannel;

import android.app.Notification;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Binder interface for sending notifications over a side channel.
 */
public interface NotificationSideChannel extends IInterface {
    /**
     * Binder descriptor, written with '$' separators that are turned into '.' at runtime.
     */
    String DESCRIPTOR = "android$support$v4$app$INotificationSideChannel".replace('$', '.');

    /**
     * Sends a notification through the side channel as a one-way transaction.
     *
     * @param packageName Package to send the notification towards
     * @param id ID of the notification
     * @param tag Tag of the notification
     * @param notification Notification object for this notification
     * @throws RemoteException Throws in the event that there's a problem issuing the notification
     * over the IPC interface
     */
    void sendNotification(String packageName, int id, String tag, Notification notification)
            throws RemoteException;

    /**
     * Local Binder stub implementation for the NotificationSideChannel service
     */
    abstract class Stub extends Binder implements NotificationSideChannel {

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Reads a call in the order the Proxy writes it and hands it to sendNotification.
         */
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code == FIRST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
                sendNotification(data.readString(), data.readInt(), data.readString(),
                        data.readInt() != 0 ? Notification.CREATOR.createFromParcel(data) : null);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Cast a binder into the local interface.
         *
         * @param binder A binder refering to this interface that should be able to be cast into
         *               the local interface
         * @return The local interface for this binder, or a proxy if it is remote
         */
        public static NotificationSideChannel asInterface(IBinder binder) {
            // A null binder yields null instead of a proxy wrapping nothing.
            if (binder == null) {
                return null;
            }
            // A binder living in the same process returns its own implementation, so the call
            // skips parceling.
            IInterface iface = binder.queryLocalInterface(DESCRIPTOR);
            if ((iface != null) && (iface instanceof NotificationSideChannel)) {
                return (NotificationSideChannel) iface;
            }

            // Any other binder is reached across processes through the Proxy.
            return new NotificationSideChannel.Stub.Proxy(binder);
        }

        private static class Proxy implements NotificationSideChannel {
            private IBinder binder;

            Proxy(IBinder binder) {
                this.binder = binder;
            }

            @Override
            public IBinder asBinder() {
                return binder;
            }

            @Override
            public void sendNotification(String packageName, int id, String tag,
                                         Notification notification) throws RemoteException {
                Parcel data = Parcel.obtain();

                try {
                    // The write order must match the order the receiving side reads: token,
                    // package, id, tag, then the flagged notification.
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    data.writeInt(id);
                    data.writeString(tag);
                    ParcelableWriter.writeParcelable(data, notification, 0);
                    // A one-way call does not wait, so no reply parcel is passed.
                    this.binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycled in finally, so the parcel returns to the pool even when transact
                    // throws.
                    data.recycle();
                }
            }
        }

    }


    /**
     * Writes a nullable Parcelable preceded by a presence flag
     */
    abstract class ParcelableWriter {
        private static void writeParcelable(Parcel parcel, Parcelable parcelable, int flags) {
            if (parcelable != null) {
                // Writes 1 and then the object, or 0 alone for null. The reader checks this int
                // before reading any object data.
                parcel.writeInt(1);
                parcelable.writeToParcel(parcel, flags);
                return;
            }

            parcel.writeInt(0);
        }

    }

}
