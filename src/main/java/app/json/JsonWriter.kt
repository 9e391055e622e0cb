/*
 * Combines many unrelated roles in one class, selected by kind, with two shared fields whose
 * meaning depends on the role: buffer holds the role's storage or target object, and count holds a
 * length, index, bitmask, quality or flag. As a growable char buffer it builds JSON text:
 * writeQuotedString, writeRawString and appendChar reserve room through ensureCapacity and advance
 * count, and toString reads the text back for kind 12. Every other role casts buffer to the type
 * it expects, so a method called on an instance set up for another role fails at that cast. The
 * constructor used decides which role's state is ready.
 */
package app.json

import adapter.RecentAdapter
import adapter.WebAdapter
import bytes.ByteData
import collect.Checks
import collect.Constants
import collect.EntrySet
import collect.Snapshot
import collect.Value
import collect.ValueFactory
import collect.ValueHolder
import collect.ValueMap
import commands.DataSource
import decoder.InputBuffer
import extractor.ExtractorInput
import format.FormatHolder
import info.Descriptor
import media.Listener
import model.RecentItem
import model.WebItem
import options.Options
import serial.EscapeTable
import serial.JsonSink
import source.ThrowingSource
import stream.MediaStream
import stream.TrackHolder
import transcode.Transformer
import util.ParsableBytes
import android.graphics.Bitmap
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.util.Log
import android.view.View
import android.widget.Toast
import com.dallalor.videoplayer.R
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.io.ByteArrayOutputStream
import kotlin.math.max

public class JsonWriter : ThrowingSource, Listener, DataSource,
    Transformer, RewardItem, JsonSink {
    // Selects which of the merged roles this instance plays
    @JvmField
    public var kind: Int = 0

    /**
     * Storage or target object for the current role: a char, long or int array, a ValueMap, a
     * ParsableBytes scratch buffer, a MediaStream, an adapter, a BottomSheetBehavior, a compress
     * format or a cached codec array.
     */
    @JvmField
    public var buffer: Any? = null

    /**
     * Role-dependent number: used length of the char or long buffer, track or row index, bitmask
     * of set slots, JPEG quality, sheet state, or MediaCodecList kind.
     */
    @JvmField
    public var count: Int = 0

    public constructor(kind: Int, marker: Char) {
        this.kind = kind
    }

    public constructor(value: Any?, count: Int, kind: Int) {
        this.kind = kind
        this.buffer = value
        this.count = count
    }

    public constructor(kind: Int, marker: Byte) {
        this.kind = kind
        when (kind) {
            // Kind 5 pairs this ten-slot int array with count as a bitmask of which slots
            // setBitValue has filled.
            5 -> buffer = IntArray(10)
            9 -> count = 0
            13 -> buffer = ParsableBytes(8)
            16 -> buffer = LongArray(32)
            else -> {
                // Fallback role compresses bitmaps as JPEG at quality 100, the values
                // compressBitmap reads back.
                buffer = Bitmap.CompressFormat.JPEG
                count = 100
            }
        }
    }

    public constructor(size: Int) {
        this.kind = 16
        this.buffer = LongArray(size)
    }

    public constructor(count: Int, descriptors: Array<Descriptor>?) {
        this.kind = 6
        this.count = count
        this.buffer = descriptors
    }

    public constructor(flag1: Boolean, flag2: Boolean, flag3: Boolean) {
        this.kind = 1
        // count becomes the MediaCodecList kind the codec methods pass on: 0 (REGULAR_CODECS) when
        // all three flags are false, otherwise 1 (ALL_CODECS).
        this.count = if (!flag1 && !flag2 && !flag3) 0 else 1
    }

    public fun addLong(value: Long) {
        val size = count
        val values = buffer as LongArray
        // Doubles when full, so a 32-slot array holding 32 values grows to 64 before the write at
        // index count.
        if (size == values.size) {
            buffer = values.copyOf(size * 2)
        }
        (buffer as LongArray)[count++] = value
    }

    public fun addAll(values: LongArray) {
        val newCount = count + values.size
        val current = buffer as LongArray
        if (newCount > current.size) {
            // Grows to the larger of double size and exact need; for example 30 of 32 slots used
            // plus 40 new values gives max(64, 70) = 70.
            buffer = current.copyOf(max(current.size * 2, newCount))
        }
        System.arraycopy(values, 0, buffer as LongArray, count, values.size)
        count = newCount
    }

    override fun appendChar(c: Char) {
        ensureCapacity(count, 1)
        (buffer as CharArray)[count++] = c
    }

    override fun applySheetState(view: View?): Boolean {
        (buffer as BottomSheetBehavior<*>).setState(count)
        return true
    }

    public fun buildSnapshot(): Snapshot {
        // Returns the shared empty snapshot both when no value has been put and when the map has
        // no entries.
        val map = buffer as ValueMap? ?: return Constants.EMPTY
        val entries = map.entries
        if (entries.isEmpty()) {
            return Constants.EMPTY
        }
        val entrySet = entries as EntrySet
        // The builder is sized from the backing map's entry count, one slot per key.
        val builder = MapBuilder(entrySet.backingMap.size)
        var size = 0
        for (item in entrySet as Iterable<*>) {
            val entry = item as Map.Entry<*, *>
            val key = entry.key
            val snapshot = (entry.value as ValueHolder).build()
            builder.put(key, snapshot)
            // The snapshot's total is the sum of every key's value count, not the number of keys.
            size += snapshot.valueCount
        }
        return Snapshot(builder.build(), size)
    }

    override fun compressBitmap(resource: Resource, options: Options?): Resource {
        val byteArrayOutputStream = ByteArrayOutputStream()
        (resource.get() as Bitmap).compress(buffer as Bitmap.CompressFormat, count, byteArrayOutputStream)
        resource.recycle()
        return ByteData(byteArrayOutputStream.toByteArray())
    }

    public fun deleteRecord() {
        // Kind 14 deletes from the recent table through a RecentAdapter; every other kind deletes
        // from the web table through a WebAdapter. In both, count is the row position.
        when (kind) {
            14 -> {
                val adapter = buffer as RecentAdapter
                val helper = adapter.dbHelper
                val items = adapter.items
                val position = count
                val id = (items[position] as RecentItem).id
                // A failed database delete is only logged; the row is still removed from the list
                // and the adapter notified, so the screen updates regardless.
                try {
                    helper.db.delete("recent", "id=?", arrayOf(id))
                } catch (e: Exception) {
                    Log.e("DBHelper", "Error delete recent", e)
                }
                adapter.items.removeAt(position)
                adapter.notifyItemRemoved(position)
                val context = adapter.context
                Toast.makeText(
                    context,
                    context.getString(R.string.deleted),
                    Toast.LENGTH_SHORT,
                ).show()
            }

            else -> {
                val adapter = buffer as WebAdapter
                val helper = adapter.dbHelper
                val items = adapter.items
                val position = count
                val id = (items[position] as WebItem).id
                try {
                    helper.db.delete("web", "id=?", arrayOf(id))
                } catch (e: Exception) {
                    Log.e("DBHelper", "Error delete web", e)
                }
                adapter.items.removeAt(position)
                adapter.notifyItemRemoved(position)
                val context = adapter.context
                Toast.makeText(
                    context,
                    context.getString(R.string.deleted),
                    Toast.LENGTH_SHORT,
                ).show()
            }
        }
    }

    /**
     * Grows when the array cannot hold position plus extra with room to spare, to double position
     * or exactly the need, whichever is larger; for size 16, position 10 and extra 6, need is 16,
     * so it grows to 20.
     */
    public fun ensureCapacity(position: Int, extra: Int) {
        val needed = extra + position
        val chars = buffer as CharArray
        if (chars.size <= needed) {
            val doubled = position * 2
            val cs = chars.copyOf(if (needed < doubled) doubled else needed)
            buffer = cs
        }
    }

    override fun getAmount(): Int {
        return count
    }

    override fun getCodecCount(): Int {
        // Codec infos are fetched once and cached in buffer, using count as the list kind chosen
        // in the Boolean constructor.
        if (buffer == null) {
            buffer = MediaCodecList(count).codecInfos
        }
        return (buffer as Array<MediaCodecInfo>).size
    }

    override fun getCodecInfo(index: Int): MediaCodecInfo {
        if (buffer == null) {
            buffer = MediaCodecList(count).codecInfos
        }
        return (buffer as Array<MediaCodecInfo>)[index]
    }

    override fun getType(): String {
        return buffer as String
    }

    override fun hasRequiredFeature(
        feature: String,
        capabilities: MediaCodecInfo.CodecCapabilities,
    ): Boolean {
        return capabilities.isFeatureRequired(feature)
    }

    public fun isBitSet(bit: Int): Boolean {
        // count is read as a bitmask here; bit 3 tests the value 8.
        return ((1 shl bit) and count) != 0
    }

    override fun isFeatureSupported(
        feature: String,
        other: String,
        capabilities: MediaCodecInfo.CodecCapabilities,
    ): Boolean {
        return capabilities.isFeatureSupported(feature)
    }

    override fun hasExplicitSecureDecoders(): Boolean {
        // Always reports that secure decoders are listed separately.
        return true
    }

    override fun isReady(): Boolean {
        val mediaStream = buffer as MediaStream
        var available = false
        // While reads are suppressed the track reports not ready without consulting its queue;
        // otherwise count picks the track whose sample queue decides.
        if (!mediaStream.readSuppressed) {
            val track = mediaStream.tracks[count] as TrackHolder
            if (track.sampleQueue.isReady(track.finished)) {
                available = true
            }
        }
        return available
    }

    public fun getLong(index: Int): Long {
        // Bounds are checked against count, the number of stored values, not the array length, so
        // spare capacity is never readable.
        if (index < 0 || index >= count) {
            throw IndexOutOfBoundsException("Invalid index $index, size is $count")
        }
        return (buffer as LongArray)[index]
    }

    public fun putValue(key: String?, value: String?) {
        // The entry is checked before any map is created, so a rejected pair leaves buffer
        // untouched.
        Checks.checkEntry(key, value)
        var map = buffer as ValueMap?
        if (map == null) {
            map = ValueMap.create()
            buffer = map
        }
        // Values accumulate per key, so putting the same key twice keeps both values in that key's
        // builder, which is created with count.
        var values = map[key] as Value?
        if (values == null) {
            values = ValueFactory.newBuilder(count)
            var target = buffer as ValueMap?
            if (target == null) {
                target = ValueMap.create()
                buffer = target
            }
            target[key] = values
        }
        values.add(value)
    }

    override fun readSample(
        formatHolder: FormatHolder?, inputBuffer: InputBuffer?, flags: Int
    ): Int {
        val mediaStream = buffer as MediaStream
        // Suppressed reads return -3 without touching the sample queue; otherwise the read is
        // delegated to the track at index count.
        return if (mediaStream.readSuppressed) {
            -3
        } else {
            val track = mediaStream.tracks[count] as TrackHolder
            track.sampleQueue.read(formatHolder, inputBuffer, flags, track.finished)
        }
    }

    // Reads an EBML-style variable-length unsigned integer; the leading zero bits give its extra byte count
    public fun readVarInt(input: ExtractorInput): Long {
        val bytes = buffer as ParsableBytes
        val data = bytes.data
        var index = 0
        input.peekFully(data, 0, 1, false)
        val unsignedByte = bytes.data[0].toInt() and 0xff
        // A zero first byte has no length marker bit, and Long.MIN_VALUE is returned without
        // changing count.
        if (unsignedByte == 0) {
            return Long.MIN_VALUE
        }
        var mask = 128
        var extraBytes = 0
        // Each leading zero bit adds one extra byte; for a first byte 0x40, mask stops at 0x40
        // with extraBytes 1.
        while ((unsignedByte and mask) == 0) {
            mask = mask shr 1
            extraBytes++
        }
        // The marker bit is cleared, so 0x40 contributes 0 and the next byte becomes the low eight
        // bits of the result.
        var read = unsignedByte and mask.inv()
        input.peekFully(bytes.data, 1, extraBytes, false)
        while (index < extraBytes) {
            val current = bytes.data
            index++
            read = (current[index].toInt() and 0xff) + (read shl 8)
        }
        // count accumulates the total bytes consumed across calls; the 0x40 example adds 2, a
        // single byte such as 0x81 adds 1 and returns 1.
        this.count = extraBytes + 1 + this.count
        return read.toLong()
    }

    override fun seekTo(position: Long): Int {
        val mediaStream = buffer as MediaStream
        val skipped: Int
        if (mediaStream.readSuppressed) {
            skipped = -3
        } else {
            val track = mediaStream.tracks[count] as TrackHolder
            val queue = track.sampleQueue
            // The skip count is computed and then applied to the same queue, and that count is
            // returned; suppressed reads return -3 and skip nothing.
            skipped = queue.getSkipCount(position, track.finished)
            queue.skip(skipped)
        }
        return skipped
    }

    public fun setBitValue(bit: Int, value: Int) {
        val values = buffer as IntArray
        // Slots beyond the array are ignored and leave the bitmask unchanged.
        if (bit >= values.size) {
            return
        }
        // Marks the slot as set; bit 3 ORs 8 into count before the value is stored.
        count = (1 shl bit) or count
        values[bit] = value
    }

    override fun throwPending() {
        val error = (buffer as MediaStream).pendingError
        if (error != null) {
            throw error
        }
    }

    @Synchronized
    public fun increment() {
        count++
    }

    override fun toString(): String {
        return when (kind) {
            12 -> {
                // Only the char-buffer role turns its first count characters into text; other
                // kinds use the default object string.
                String(buffer as CharArray, 0, count)
            }
            else -> {
                super.toString()
            }
        }
    }

    override fun writeLong(l: Long) {
        writeRawString(l.toString())
    }

    override fun writeQuotedString(string: String) {
        // Reserves room for the text plus both quotes, assuming no escapes; the slow path reserves
        // more as it goes.
        ensureCapacity(this.count, string.length + 2)
        val chars = this.buffer as CharArray
        val start = this.count
        val contentStart = start + 1
        chars[start] = '"'
        val length = string.length
        // The text is copied in first, then scanned; with no escapable character, "ab" at count 0
        // becomes the four characters "ab" in quotes and count ends at 4.
        string.toCharArray(chars, contentStart, 0, length)
        val contentEnd = length + contentStart
        for (index in contentStart until contentEnd) {
            val character = chars[index]
            if (character.code < EscapeTable.markers.size && EscapeTable.markers[character.code].toInt() != 0) {
                // From the first character that needs escaping, rewrite the rest of the text with escapes
                var position = index
                // Rewriting reads from the original string rather than the buffer, since escapes
                // shift later characters right past their copied positions.
                for (textIndex in index - contentStart until string.length) {
                    ensureCapacity(position, 2)
                    val current = string[textIndex]
                    if (current.code < EscapeTable.markers.size) {
                        val marker = EscapeTable.markers[current.code].toInt()
                        if (marker != 0) {
                            // Marker 1 means a full replacement string from the table; any other
                            // nonzero marker is written as a backslash followed by that marker as
                            // a character.
                            if (marker == 1) {
                                val replacement = EscapeTable.replacements[current.code]!!
                                ensureCapacity(position, replacement.length)
                                replacement.toCharArray(this.buffer as CharArray, position, 0, replacement.length)
                                position += replacement.length
                                this.count = position
                            } else {
                                val target = this.buffer as CharArray
                                target[position] = '\\'
                                target[position + 1] = marker.toChar()
                                position += 2
                                this.count = position
                            }
                            continue
                        }
                    }
                    (this.buffer as CharArray)[position] = current
                    position++
                }
                // After the escaped text, room for the closing quote is reserved, and count ends
                // just past it.
                ensureCapacity(position, 1)
                (this.buffer as CharArray)[position] = '"'
                this.count = position + 1
                return
            }
        }
        chars[contentEnd] = '"'
        this.count = contentEnd + 1
    }

    override fun writeRawString(string: String) {
        val length = string.length
        // Empty text returns before any capacity check, leaving buffer and count unchanged.
        if (length == 0) {
            return
        }
        ensureCapacity(count, length)
        val buffer = this.buffer as CharArray
        val count = this.count
        string.toCharArray(buffer, count, 0, string.length)
        this.count += length
    }
}
