// Stand-in for the Azure Mobile Apps client (no registry serves it): the members the app calls, over the http package's requests.
package com.microsoft.windowsazure.mobileservices.table;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.microsoft.windowsazure.mobileservices.MobileServiceClient;
import com.microsoft.windowsazure.mobileservices.MobileServiceList;
import com.microsoft.windowsazure.mobileservices.http.AsyncExecutors;
import com.microsoft.windowsazure.mobileservices.http.HttpResponse;
import com.microsoft.windowsazure.mobileservices.http.MobileRequestExecutor;
import com.microsoft.windowsazure.mobileservices.http.OkHttpRequest;
import com.microsoft.windowsazure.mobileservices.table.query.ExecutableQuery;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import io.reactivex.Single;

/**
 * One table of the back end. Queries are sent as GET {app}/tables/{name}?{OData query}; the answer
 * is a JSON array of rows, or {"results": [...], "count": n} when the inline count was asked for.
 */
public class MobileServiceTable<E> {

    private final String name;
    private final MobileServiceClient client;
    private final Class<E> type;
    private EnumSet<MobileServiceSystemProperty> systemProperties = EnumSet.noneOf(MobileServiceSystemProperty.class);

    public MobileServiceTable(String name, MobileServiceClient client, Class<E> type) {
        this.name = name;
        this.client = client;
        this.type = type;
    }

    public EnumSet<MobileServiceSystemProperty> getSystemProperties() {
        return systemProperties;
    }

    public void setSystemProperties(EnumSet<MobileServiceSystemProperty> systemProperties) {
        this.systemProperties = systemProperties;
    }

    /** A query on this table, to be narrowed with field(...).eq(...) and the like. */
    public ExecutableQuery<E> where() {
        return new ExecutableQuery<>(this);
    }

    /** Sends the query string (without '?') and reads the rows. */
    public Single<MobileServiceList<E>> execute(String query) {
        String systemQuery = systemPropertiesQuery();
        String url = client.getAppUrl() + "/tables/" + name + "?" + query
                + (systemQuery.isEmpty() ? "" : (query.isEmpty() ? "" : "&") + systemQuery);
        OkHttpRequest request = OkHttpRequest.create(client.getAndroidHttpClientFactory(), url);
        return AsyncExecutors.execute(request, new MobileRequestExecutor(client)).map(this::parse);
    }

    private String systemPropertiesQuery() {
        if (systemProperties.isEmpty()) {
            return "";
        }
        if (systemProperties.size() == MobileServiceSystemProperty.values().length) {
            return "__systemproperties=*";
        }
        List<String> names = new ArrayList<>();
        for (MobileServiceSystemProperty property : systemProperties) {
            names.add(property.getColumnName());
        }
        return "__systemproperties=" + String.join(",", names);
    }

    private MobileServiceList<E> parse(HttpResponse response) {
        JsonElement body = JsonParser.parseString(response.getBody());
        JsonArray rows;
        int count = -1;
        if (body.isJsonObject()) {
            JsonObject object = body.getAsJsonObject();
            rows = object.getAsJsonArray("results");
            if (object.has("count")) {
                count = object.get("count").getAsInt();
            }
        } else {
            rows = body.getAsJsonArray();
        }
        // Rows are read with a plain Gson in this stub, so serializers or deserializers registered
        // on the client are not applied; the real client reads rows through the Gson builder the
        // client holds.
        Gson gson = new Gson();
        List<E> items = new ArrayList<>();
        for (JsonElement row : rows) {
            items.add(gson.fromJson(row, type));
        }
        return new MobileServiceList<>(items, count);
    }
}
