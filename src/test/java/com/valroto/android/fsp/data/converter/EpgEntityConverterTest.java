/*
 * Checks EpgEntityConverter as a Gson type adapter for EpgEntity, run under Robolectric. The
 * converter is given a channel code first. From a JSON object keyed by channel codes, only that
 * channel's array becomes the item list, with absent fields left null.
 */
package com.valroto.android.fsp.data.converter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valroto.android.fsp.data.model.EpgEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class EpgEntityConverterTest {

    /**
     * A new converter and Gson are made for each read, so the channel code set in one test can't
     * reach another.
     */
    private EpgEntity read(String channelCode, String json) {
        EpgEntityConverter converter = new EpgEntityConverter();
        converter.setChannelCode(channelCode);
        Gson gson = new GsonBuilder().registerTypeAdapter(EpgEntity.class, converter).create();
        return gson.fromJson(json, EpgEntity.class);
    }

    @Test
    public void readsTheItemsOfItsChannel() {
        // The FS2 entry comes first in the JSON, so the converter must pick by key and not by
        // position; only FS1's two items are read.
        EpgEntity epg = read("FS1", "{\"FS2\":[{\"programme\":\"Other\"}],"
                + "\"FS1\":[{\"programme\":\"Match day\",\"start_time\":\"20:00\",\"live\":\"Y\",\"channel_code\":\"FS1\"},"
                + "{\"programme\":\"Highlights\",\"duration\":\"30\"}]}");

        assertEquals(2, epg.getEpgItemList().size());
        EpgEntity.EpgItemEntity first = epg.getEpgItemList().get(0);
        assertEquals("Match day", first.getProgramme());
        assertEquals("20:00", first.getStartTime());
        assertEquals("Y", first.getLive());
        assertEquals("FS1", first.getChannelCode());
        // A field absent from an item stays null rather than becoming empty.
        assertNull(first.getDuration());
        assertEquals("30", epg.getEpgItemList().get(1).getDuration());
    }

    @Test
    public void leavesTheListUnsetWhenTheChannelIsMissing() {
        // With no entry for the channel, the list stays null rather than empty, so callers must
        // check for null.
        assertNull(read("FS3", "{\"FS1\":[{\"programme\":\"Match day\"}]}").getEpgItemList());
    }
}
