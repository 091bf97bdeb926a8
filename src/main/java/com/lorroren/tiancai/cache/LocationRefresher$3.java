package com.lorroren.tiancai.cache;

import com.android.volley.Response;
import com.lorroren.tiancai.http.ApiParams;
import com.lorroren.tiancai.http.BackeyPost;

import java.util.Map;

/**
 * POST for a single location id. Each request sends exactly one id.
 */
class LocationRefresher$3  extends BackeyPost{

    final LocationRefresher refresher;
    final String id;

    LocationRefresher$3(LocationRefresher refresher, String path, Response.Listener listener, Response.ErrorListener errorlistener, String id)
    {
        super(path, listener, errorlistener);
        this.refresher = refresher;
        this.id = id;
    }

    @Override
    protected Map getParams()
    {
        return new ApiParams().with("ids", id);
    }

    /** Volley keys a POST by its URL alone; the id keeps each member's cached answer apart. */
    @Override
    public String getCacheKey()
    {
        return super.getCacheKey() + "|" + id;
    }

}
