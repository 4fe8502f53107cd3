/*
 * Checks, for each tab from 1 to 6, how its handler turns the FeedServer's feed into rows: which
 * element becomes the description and the image, how links are changed, and which default image
 * fills a gap.
 */
package sportsnews.soulsapp.sa.sportsnews.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sportsnews.soulsapp.sa.sportsnews.adapter.AppDriver;
import sportsnews.soulsapp.sa.sportsnews.model.NewsModel;

/** Each tab's feed, read from the start through AQuery, the feed stand-in and its own handler. */
@RunWith(RobolectricTestRunner.class)
public class FeedTabsTest {

    /**
     * Each call starts a new app, moves straight to the tab and waits until its list has rows, so
     * no tab's state carries over.
     */
    private static List<NewsModel> tab(int position) throws Exception {
        return AppDriver.rows(AppDriver.list(AppDriver.selectTab(AppDriver.start(), position)));
    }

    @Test
    public void bbcTakesMediaThumbnailOrNone() throws Exception {
        List<NewsModel> rows = tab(1);
        assertEquals(3, rows.size());
        assertEquals("England Name Squad For Ashes", rows.get(0).getTitle());
        assertEquals("Three uncapped players are called up.", rows.get(0).getDescription());
        assertEquals("http://www.bbc.co.uk/sport/cricket/1", rows.get(0).getLink());
        // An item without a thumbnail keeps a null image.
        assertNull(rows.get(1).getImageUrl());
        assertEquals("http://news.bbcimg.example/wales.jpg", rows.get(2).getImageUrl());
        // A missing link also stays null; such rows open nothing when tapped.
        assertNull(rows.get(2).getLink());
    }

    @Test
    public void cricinfoRewritesLinksToMobileHost() throws Exception {
        List<NewsModel> rows = tab(2);
        assertEquals(2, rows.size());
        assertEquals("Kohli Hits Century", rows.get(0).getTitle());
        // The handler replaces each link's host with the mobile host and keeps the path.
        assertEquals("http://m.espncricinfo.com/story/1.html", rows.get(0).getLink());
        assertEquals("http://m.espncricinfo.com/story/2.html", rows.get(1).getLink());
        assertEquals("http://www.wp7connect.com/wp-content/uploads/2012/05/ESPNcricinfo.png", rows.get(1).getImageUrl());
    }

    @Test
    public void espnGivesEveryItemTheFixedImage() throws Exception {
        List<NewsModel> rows = tab(3);
        assertEquals(2, rows.size());
        assertEquals("Yankees Sign Pitcher", rows.get(1).getTitle());
        assertEquals("A five-year deal.", rows.get(1).getDescription());
        assertEquals("http://espn.example.com/story/2", rows.get(1).getLink());
        // This handler ignores any image in the feed and gives every row the same one.
        assertEquals("http://cdn.fansided.com/wp-content/blogs.dir/15/files/2012/08/5094314.jpg", rows.get(1).getImageUrl());
    }

    @Test
    public void foxTakesEnclosureOrTheLogo() throws Exception {
        List<NewsModel> rows = tab(4);
        assertEquals(2, rows.size());
        assertEquals("Cowboys Rally Late", rows.get(0).getTitle());
        // The enclosure's URL is used when the item has one; the second item has none, so it gets
        // the logo.
        assertEquals("http://fox.example.com/cowboys.jpg", rows.get(0).getImageUrl());
        assertEquals("http://worldsoccertalk.com/wp-content/uploads/2014/01/fox-sports-logo.jpg", rows.get(1).getImageUrl());
    }

    @Test
    public void indiaCutsTextAndImageOutOfTheDescription() throws Exception {
        List<NewsModel> rows = tab(5);
        assertEquals(3, rows.size());
        // The description is the text cut out of the item's HTML description, and the image is the
        // src of its img tag.
        assertEquals("India win by five wickets", rows.get(0).getDescription());
        assertEquals("http://toi.example.com/1.jpg", rows.get(0).getImageUrl());
        // A double-quoted src.
        assertEquals("Four new faces in the side", rows.get(1).getDescription());
        assertEquals("http://toi.example.com/2.jpg", rows.get(1).getImageUrl());
        // No <img>: no description, and the default image.
        assertEquals("Kabaddi League Opens", rows.get(2).getTitle());
        // Without an img tag the handler cuts nothing, so the description stays null.
        assertNull(rows.get(2).getDescription());
        assertEquals("http://ecx.images-amazon.com/images/I/51ANlB4VuvL.png", rows.get(2).getImageUrl());
    }

    @Test
    public void yahooTakesMediaTextAndMediaContent() throws Exception {
        List<NewsModel> rows = tab(6);
        assertEquals(2, rows.size());
        // The description comes from the media text element and the image from media content, with
        // the fixed icon when the item has no media content.
        assertEquals("Curry scores forty", rows.get(0).getDescription());
        assertEquals("http://yahoo.example.com/warriors.jpg", rows.get(0).getImageUrl());
        assertEquals("A thirty-save night", rows.get(1).getDescription());
        assertEquals("http://icons.iconarchive.com/icons/yootheme/social-bookmark/512/social-yahoo-box-lilac-icon.png",
                rows.get(1).getImageUrl());
    }
}
