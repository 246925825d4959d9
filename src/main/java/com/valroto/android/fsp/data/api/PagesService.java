package com.valroto.android.fsp.data.api;

import com.valroto.android.fsp.data.model.PageContentEntity;
import com.valroto.android.fsp.data.model.PageEntity;

import java.util.List;

/**
 * Reads page menus and page content for a platform.
 */
public interface PagesService {

    /**
     * Get list of available pages
     *
     * @return the list of available pages
     */
    List<PageEntity> getPageList(String platform) throws Exception;

    /**
     * Get content of a page
     *
     * @param platform the platform for the page
     * @return the main container of a page content
     */
    PageContentEntity getPageContent(int pageId, String platform) throws Exception;
}
