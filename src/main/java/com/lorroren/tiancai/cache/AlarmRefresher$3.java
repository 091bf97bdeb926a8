package com.lorroren.tiancai.cache;

import com.android.volley.Response;
import com.lorroren.tiancai.http.ApiParams;
import com.lorroren.tiancai.http.BackeyPost;

import java.util.Map;

/**
 * POST for a single alarm id. Each request sends exactly one id.
 */
class AlarmRefresher$3  extends BackeyPost{

    final AlarmRefresher refresher;
    final String id;

    AlarmRefresher$3(AlarmRefresher refresher, String path, Response.Listener listener, Response.ErrorListener errorlistener, String id)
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
