/*
 * Plain holder for one feed item: the feed parsers fill it through the setters and the list
 * adapter reads it back. Every field starts null, and nothing here sets publisher, so getPublisher
 * stays null unless another setter is added.
 */
package sportsnews.soulsapp.sa.sportsnews.model;

/**
 * One feed item as the lists show it.
 */
public class NewsModel {

    private String title;
    private String description;
    /**
     * Stays null when a parser sets nothing; some parsers store an empty string instead, so
     * callers must handle both.
     */
    private String imageUrl;
    private String link;
    private String pubDate;
    private String publisher;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getPubDate() {
        return pubDate;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    public String getPublisher() {
        return publisher;
    }
}
