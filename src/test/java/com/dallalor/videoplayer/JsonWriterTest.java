package com.dallalor.videoplayer;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.*;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import java.io.IOException;
import java.util.List;

import adapter.WebAdapter;
import app.json.*;
import collect.*;
import common.DatabaseHelper;
import decoder.InputBuffer;
import extractor.ExtractorInput;
import format.FormatHolder;
import model.WebItem;
import stream.*;

@RunWith(RobolectricTestRunner.class)
public class JsonWriterTest {

    @Test
    public void longListGrowsAndChecksIndex() {
        JsonWriter list = new JsonWriter(16, (byte) 0);
        list.addAll(new long[30]);
        list.addAll(new long[10]);
        assertEquals(64, ((long[]) list.buffer).length);
        list.addLong(11);
        assertEquals(11, list.getLong(40));
        assertEquals("Invalid index 41, size is 41",
                assertThrows(IndexOutOfBoundsException.class, () -> list.getLong(41)).getMessage());
    }

    @Test
    public void jsonTextEscapes() {
        JsonWriter json = new JsonWriter(new char[4], 0, 12);
        json.appendChar('[');
        json.writeQuotedString("a\"b\\c\nd\u0001");
        json.writeRawString(",");
        json.writeLong(-5);
        json.appendChar(']');
        assertEquals("[\"a\\\"b\\\\c\\nd\\u0001\",-5]", json.toString());
    }

    @Test
    public void bitMaskIgnoresBitsPastArray() {
        JsonWriter mask = new JsonWriter(5, (byte) 0);
        mask.setBitValue(3, 7);
        mask.setBitValue(12, 1);
        assertTrue(mask.isBitSet(3));
        assertFalse(mask.isBitSet(2));
        assertFalse(mask.isBitSet(12));
    }

    @Test
    public void readVarInt() throws Exception {
        JsonWriter reader = new JsonWriter(13, (byte) 0);
        assertEquals(0x123, reader.readVarInt(new ExtractorInput(new byte[]{0x41, 0x23})));
        assertEquals(2, reader.count);
        assertEquals(Long.MIN_VALUE, reader.readVarInt(new ExtractorInput(new byte[]{0})));
    }

    @Test
    public void compressBitmapToJpeg() {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        byte[] jpeg = (byte[]) new JsonWriter(0, (byte) 0).compressBitmap(new Resource(bitmap), null).get();
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        assertTrue(bitmap.isRecycled());
    }

    @Test
    public void codecRolesListCodecs() {
        MediaFormat format = MediaFormat.createAudioFormat("audio/raw", 44100, 2);
        format.setFeatureEnabled("tunneled-playback", true);
        MediaCodecInfo.CodecCapabilities caps = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                .setMediaFormat(format).setRequiredFeatures(new String[]{"tunneled-playback"}).build();
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("test.raw").setCapabilities(caps).build());
        JsonWriter codecs = new JsonWriter(null, MediaCodecList.ALL_CODECS, 2);
        assertEquals(1, codecs.getCodecCount());
        assertEquals("test.raw", codecs.getCodecInfo(0).getName());
        assertTrue(codecs.hasRequiredFeature("tunneled-playback", caps));
        assertTrue(codecs.isFeatureSupported("tunneled-playback", "audio/raw", caps));
    }

    @Test
    public void sampleStreamReadSkipReady() {
        MediaStream stream = new MediaStream();
        TrackHolder track = new TrackHolder("video/avc");
        stream.tracks.add(track);
        for (long t = 0; t < 30; t += 10) {
            track.sampleQueue.add(t, new byte[1]);
        }
        JsonWriter sample = new JsonWriter(stream, 0, 3);
        FormatHolder format = new FormatHolder();
        InputBuffer buffer = new InputBuffer();
        assertTrue(sample.isReady());
        assertEquals(-5, sample.readSample(format, buffer, 0));
        assertEquals(-4, sample.readSample(format, buffer, 0));
        assertEquals(1, sample.seekTo(20));
        assertEquals(-4, sample.readSample(format, buffer, 0));
        assertEquals(20, buffer.timeUs);
        assertEquals(-3, sample.readSample(format, buffer, 0));
        assertFalse(sample.isReady());
        track.finished = true;
        assertTrue(sample.isReady());
    }

    @Test
    public void suppressedReadsAndPendingError() {
        MediaStream stream = new MediaStream();
        stream.readSuppressed = true;
        JsonWriter sample = new JsonWriter(stream, 0, 3);
        assertEquals(-3, sample.readSample(new FormatHolder(), new InputBuffer(), 0));
        assertEquals(-3, sample.seekTo(0));
        assertFalse(sample.isReady());
        stream.pendingError = new IOException("gone");
        assertThrows(IOException.class, sample::throwPending);
    }

    @Test
    public void snapshotGroupsValuesPerKey() {
        JsonWriter values = new JsonWriter(null, 2, 9);
        assertSame(Constants.EMPTY, values.buildSnapshot());
        values.putValue("a", "1");
        values.putValue("b", "2");
        values.putValue("a", "3");
        Snapshot snapshot = values.buildSnapshot();
        assertEquals(3, snapshot.valueCount);
        assertEquals(List.of("a", "b"), List.copyOf(snapshot.map.keySet()));
        assertEquals(List.of("1", "3"), ((ValueHolder) snapshot.map.get("a")).values);
    }

    @Test
    public void sheetStateRewardAndIncrement() {
        BottomSheetBehavior<?> behavior = new BottomSheetBehavior<>();
        assertTrue(new JsonWriter(behavior, 3, 7).applySheetState(null));
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, behavior.getState());
        JsonWriter reward = new JsonWriter("coins", 5, 8);
        reward.increment();
        assertEquals(6, reward.getAmount());
        assertEquals("coins", reward.getType());
    }

    @Test
    public void deleteRecordRemovesWebRow() {
        Context app = RuntimeEnvironment.getApplication();
        DatabaseHelper helper = new DatabaseHelper(app);
        helper.db.execSQL("INSERT INTO web (url) VALUES (?)", new Object[]{"w"});
        WebAdapter adapter = new WebAdapter(app, helper);
        new JsonWriter(adapter, 0, 15).deleteRecord();
        assertTrue(adapter.items.isEmpty());
        assertTrue(helper.read("web", WebItem::new).isEmpty());
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
    }
}
