package com.cylaza.ilauncher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelTest {

    @Test
    public void objectsRoundTripThroughTheirCreators() {
        ClientListenerStub listener = new ClientListenerStub() {
        };
        RegistrationRequest request = new RegistrationRequest(1, new ClientIdentity(1, new RequestBody(1, new byte[]{1, 2, 3})),
                new RequestOptions(1), listener, "legacy.pkg", "account", true, null, false, new ClientContext("real.pkg", "zero", true, 7));
        AttributeSet2 set = new AttributeSet2(2, new ByteBlob(1, 5, new byte[]{9}), "primary", null,
                new ByteBlob[]{new ByteBlob(1, 6, new byte[]{7, 8}), null}, new String[]{"a", "b"});
        Parcel parcel = Parcel.obtain();
        request.writeToParcel(parcel, 0);
        set.writeToParcel(parcel, 0);
        parcel.writeInt(42);
        parcel.setDataPosition(0);

        RegistrationRequest readRequest = (RegistrationRequest) RegistrationRequest.CREATOR.createFromParcel(parcel);
        AttributeSet2 readSet = (AttributeSet2) AttributeSet2.CREATOR.createFromParcel(parcel);

        assertEquals(request.request, readRequest.request);
        assertEquals(request.clientContext, readRequest.clientContext);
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
        int start = ParcelWriter.beginHeader(parcel);
        ParcelWriter.writeInt(parcel, 1, 1);
        ParcelWriter.writeString(parcel, 99, "newer field", false);
        ParcelWriter.writeParcelable(parcel, 98, new ClientContext("inner", "x"), 0, false);
        ParcelWriter.writeString(parcel, 2, "pkg", false);
        ParcelWriter.finishHeader(parcel, start);
        parcel.setDataPosition(0);

        ClientContext read = (ClientContext) ClientContext.CREATOR.createFromParcel(parcel);

        assertEquals("pkg", read.realClientPackageName);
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
        ParcelWriter.finishHeader(parcel, start);
        parcel.setDataPosition(0);

        assertThrows(ParcelOverreadException.class, () -> ClientContext.CREATOR.createFromParcel(parcel));
    }

    @Test
    public void clientContextEqualityTreatsNullAndEmptyStringsAlike() {
        assertEquals(new ClientContext(null, ""), new ClientContext("", null));
        assertEquals(new ClientContext(1, "pkg", null, false, 0), new ClientContext(3, "pkg", "", false, 0));
        assertNotEquals(new ClientContext(null, null), new ClientContext("pkg", null));
        assertNotEquals(new ClientContext("pkg", null, false), new ClientContext("pkg", null, true));
    }

    @Test
    public void missingContextIsRebuiltFromLegacyFields() {
        Parcel parcel = Parcel.obtain();
        int start = ParcelWriter.beginHeader(parcel);
        ParcelWriter.writeInt(parcel, 1, 1);
        ParcelWriter.writeString(parcel, 5, "legacy.pkg", false);
        ParcelWriter.writeString(parcel, 6, "account", false);
        ParcelWriter.writeBoolean(parcel, 7, false);
        ParcelWriter.writeBoolean(parcel, 9, true);
        ParcelWriter.finishHeader(parcel, start);
        new ClientContextWrapper(null, 3).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);

        RegistrationRequest request = (RegistrationRequest) RegistrationRequest.CREATOR.createFromParcel(parcel);
        ClientContextWrapper wrapper = (ClientContextWrapper) ClientContextWrapper.CREATOR.createFromParcel(parcel);

        // The account name becomes the package name and the legacy key flag is used.
        assertEquals(new ClientContext("account", "legacy.pkg", true), request.clientContext);
        // A wrapper keeps a missing context missing.
        assertNull(wrapper.clientContext);
        assertEquals(3, wrapper.sessionId);
    }
}
