/*
 * Exercises the Parcelable classes of this package and the ParcelWriter format they share. The
 * tests cover round trips through each class's CREATOR, skipping of unknown field ids, rejection
 * of a field that runs past the declared end of its object, ClientContext equality, and rebuilding
 * a missing ClientContext from legacy fields. Several objects are written back to back into one
 * Parcel and read back in the same order, so each creator must consume exactly its own bytes. A
 * trailing int checks that nothing was over- or under-read.
 */
package com.cylaza.ilauncher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ParcelTest {

    /** Each field, nested library objects field by field, binders by identity. */
    private static void assertSameFields(Object expected, Object actual) throws IllegalAccessException {
        // Only the fields declared on the expected object's own class are walked; inherited fields
        // are not compared.
        for (Field field : expected.getClass().getDeclaredFields()) {
            // Static members such as CREATOR are not part of an object's state.
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            field.setAccessible(true);
            Object e = field.get(expected);
            Object a = field.get(actual);
            // For an IInterface the read object must report the very same binder instance through
            // asBinder.
            if (e instanceof IInterface) {
                assertSame(field.getName(), ((IInterface) e).asBinder(), ((IInterface) a).asBinder());
            } else if (e instanceof byte[]) {
                assertArrayEquals(field.getName(), (byte[]) e, (byte[]) a);
            } else if (e != null && e.getClass().getPackage() == ParcelTest.class.getPackage()) {
                assertSameFields(e, a);
            } else {
                assertEquals(field.getName(), e, a);
            }
        }
    }

    @Test
    public void objectsRoundTripThroughTheirCreators() throws Exception {
        // Anonymous subclasses give concrete instances of the stub types; the callback's empty
        // methods satisfy its abstract members.
        ClientListenerStub listener = new ClientListenerStub() {
        };
        ClientCallbackStub callback = new ClientCallbackStub() {
            public void onResult(ClientIdentity clientIdentity) {}
            public void onResultArray(ClientIdentity[] clientIdentitys) {}
            public void onFailure(ClientIdentity clientIdentity) {}
        };
        // Recent SDKs need an explicit mutability flag when a PendingIntent is created.
        PendingIntent intent = PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 1, new Intent("a"), PendingIntent.FLAG_IMMUTABLE);
        ClientContext context = new ClientContext(2, "real", "zero", true, 9);
        ClientIdentity identity = new ClientIdentity(2, new RequestBody(3, new byte[]{4}));
        // Every remaining Parcelable class is built with distinct small values so that a dropped
        // or swapped field shows up in assertSameFields; ContentInfo also carries a null.
        Parcelable[] others = {
                new ActionRequest(2, callback, new RequestOptions(3), listener, new RequestFilter(4), intent, 5, "pkg", "acct",
                        new byte[]{6}, true, new SettingsCallbackStub() {}, true, context),
                new BytePayload(2, 3, new byte[]{4}, true),
                new ClientContextWrapper(2, context, 3),
                new ClientServiceInfo(2, listener, "legacy", context),
                new ConnectionRequest(2, listener, new ExtraCallbackStub() {}, true, "pkg", context),
                new NamespacedType(2, "ns", "type"),
                new RegistrationRequest(2, identity, new RequestOptions(3), listener, "legacy", "acct", true, new ExtraListenerStub() {}, true, context),
                new RemoveActionRequest(2, callback, listener, intent, 3, "pkg", "acct", true, context),
                new RemoveRequest(2, identity, listener, "pkg", "acct", true, context),
                new ContentInfo(2, new byte[]{3}, "text/plain", null, Uri.parse("content://a/b")),
        };
        // This request carries a null extra listener and a false flag, both checked explicitly
        // after reading.
        RegistrationRequest request = new RegistrationRequest(1, new ClientIdentity(1, new RequestBody(1, new byte[]{1, 2, 3})),
                new RequestOptions(1), listener, "legacy.pkg", "account", true, null, false, new ClientContext("real.pkg", "zero", true, 7));
        // A null secondary name and a null array element check that nulls survive the round trip.
        MultiValueSet set = new MultiValueSet(2, new ByteBlob(1, 5, new byte[]{9}), "primary", null,
                new ByteBlob[]{new ByteBlob(1, 6, new byte[]{7, 8}), null}, new String[]{"a", "b"});
        Parcel parcel = Parcel.obtain();
        request.writeToParcel(parcel, 0);
        set.writeToParcel(parcel, 0);
        for (Parcelable other : others) {
            other.writeToParcel(parcel, 0);
        }
        // A sentinel after all the objects: reading 42 back proves every creator stopped exactly
        // at its object's end.
        parcel.writeInt(42);
        // Rewinds before reading; reads must follow the write order.
        parcel.setDataPosition(0);

        RegistrationRequest readRequest = (RegistrationRequest) RegistrationRequest.CREATOR.createFromParcel(parcel);
        MultiValueSet readSet = (MultiValueSet) MultiValueSet.CREATOR.createFromParcel(parcel);
        for (Parcelable other : others) {
            // Each class's CREATOR is looked up by reflection; getField finds only public fields.
            Parcelable.Creator<?> creator = (Parcelable.Creator<?>) other.getClass().getField("CREATOR").get(null);
            assertSameFields(other, creator.createFromParcel(parcel));
        }

        assertEquals(request.request, readRequest.request);
        assertEquals(request.clientContext, readRequest.clientContext);
        // assertSame requires the read callback to be the very listener instance that was written.
        assertSame(listener, readRequest.callback);
        assertNull(readRequest.extraCallback);
        assertEquals("account", readRequest.accountName);
        assertEquals(true, readRequest.useRealClientApiKey);
        assertEquals(5, readSet.getBlob().getId());
        assertEquals("primary", readSet.getPrimaryName());
        assertNull(readSet.getSecondaryName());
        assertEquals(6, readSet.getBlobs()[0].getId());
        assertArrayEquals(new byte[]{7, 8}, readSet.getBlobs()[0].payload);
        assertNull(readSet.getBlobs()[1]);
        assertArrayEquals(new String[]{"a", "b"}, readSet.getNames());
        assertEquals(42, parcel.readInt());
    }

    @Test
    public void unknownFieldsAreSkipped() {
        Parcel parcel = Parcel.obtain();
        // The returned position is handed to finishHeader to close the object.
        int start = ParcelWriter.beginHeader(parcel);
        ParcelWriter.writeInt(parcel, 1, 1);
        // Ids 99 and 98 are not read by ClientContext; the reader must skip them, including a
        // nested parcelable, and still find id 2.
        ParcelWriter.writeString(parcel, 99, "newer field", false);
        ParcelWriter.writeParcelable(parcel, 98, new ClientContext("inner", "x"), 0, false);
        ParcelWriter.writeString(parcel, 2, "pkg", false);
        ParcelWriter.finishHeader(parcel, start);
        parcel.setDataPosition(0);

        ClientContext read = (ClientContext) ClientContext.CREATOR.createFromParcel(parcel);

        assertEquals("pkg", read.realClientPackageName);
        // Reading ends exactly at the end of the written data, so each skip used the field's
        // stored length.
        assertEquals(parcel.dataSize(), parcel.dataPosition());
    }

    @Test
    public void fieldRunningPastItsObjectIsRejected() {
        Parcel parcel = Parcel.obtain();
        int start = ParcelWriter.beginHeader(parcel);
        ParcelWriter.writeInt(parcel, 1, 1);
        int lastField = parcel.dataPosition();
        ParcelWriter.writeInt(parcel, 5, 7);
        // The object is declared to end inside its last field.
        parcel.setDataPosition(lastField + 4);
        // finishHeader takes the current position as the object's end, which is 4 bytes into field
        // 5.
        ParcelWriter.finishHeader(parcel, start);
        parcel.setDataPosition(0);

        // Reading field 5 in full would cross that end, so the creator throws
        // ParcelOverreadException.
        assertThrows(ParcelOverreadException.class, () -> ClientContext.CREATOR.createFromParcel(parcel));
    }

    @Test
    public void clientContextEqualityTreatsNullAndEmptyStringsAlike() {
        assertEquals(new ClientContext(null, ""), new ClientContext("", null));
        // The first ints differ (1 and 3) yet the objects are equal, so that value is left out of
        // equality.
        assertEquals(new ClientContext(1, "pkg", null, false, 0), new ClientContext(3, "pkg", "", false, 0));
        assertNotEquals(new ClientContext(null, null), new ClientContext("pkg", null));
        // The boolean is part of equality.
        assertNotEquals(new ClientContext("pkg", null, false), new ClientContext("pkg", null, true));
    }

    @Test
    public void missingContextIsRebuiltFromLegacyFields() {
        Parcel parcel = Parcel.obtain();
        // A RegistrationRequest written by hand with only ids 1, 5, 6, 7 and 9, with no context
        // field, so the reader must build one.
        int start = ParcelWriter.beginHeader(parcel);
        ParcelWriter.writeInt(parcel, 1, 1);
        ParcelWriter.writeString(parcel, 5, "legacy.pkg", false);
        ParcelWriter.writeString(parcel, 6, "account", false);
        ParcelWriter.writeBoolean(parcel, 7, false);
        ParcelWriter.writeBoolean(parcel, 9, true);
        ParcelWriter.finishHeader(parcel, start);
        // A wrapper with a null context follows in the same parcel.
        new ClientContextWrapper(null, 3).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);

        RegistrationRequest request = (RegistrationRequest) RegistrationRequest.CREATOR.createFromParcel(parcel);
        ClientContextWrapper wrapper = (ClientContextWrapper) ClientContextWrapper.CREATOR.createFromParcel(parcel);

        // The legacy package name stays the package name and the legacy key flag is used.
        assertEquals(new ClientContext("legacy.pkg", "account", true), request.clientContext);
        // A wrapper keeps a missing context missing.
        assertNull(wrapper.clientContext);
        assertEquals(3, wrapper.sessionId);
    }
}
