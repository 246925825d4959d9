/*
 * Serves the page menu and per-page content from JSON endpoints. One client is built by ApiUtil in
 * the constructor from the API base, platform and logging flag. Both calls send the platform as a
 * query parameter, and getPageContent sends non-positive ids to a separate home-page endpoint.
 */
package com.valroto.android.fsp.data.api;

import com.valroto.android.fsp.data.model.PageContentEntity;
import com.valroto.android.fsp.data.model.PageEntity;
import com.valroto.android.fsp.data.util.ApiUtil;

import java.util.List;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

public class PagesServiceImpl implements PagesService {

    interface RetrofitPagesClient {

        @GET("/menus_pages.json")
        List<PageEntity> getPageList(@Query("platform") String platform);

        @GET("/pages/{page_id}.json")
        PageContentEntity getPageContent(
                @Path("page_id") int pageId,
                @Query("platform") String platform);

        @GET("/pages/home.json")
        PageContentEntity getHomePageContent(@Query("platform") String platform);

    }

    private RetrofitPagesClient client;

    PagesServiceImpl(String apiBase, String platform, boolean loggable) {
        client = ApiUtil.createDefaultClient(RetrofitPagesClient.class, apiBase, platform, loggable);
    }

    @Override
    public List<PageEntity> getPageList(String platform) {
        return client.getPageList(platform);
    }

    @Override
    public PageContentEntity getPageContent(int pageId, String platform) {
        // Ids of zero or below mean the home page: 0 or -1 request /pages/home.json, while 12
        // requests /pages/12.json.
        if (pageId <= 0) {
            return client.getHomePageContent(platform);
        }

        return client.getPageContent(pageId, platform);
    }
}
