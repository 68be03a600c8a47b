// Stand-in for the drive API client SDK (outside code): the calls on one resource path
// (<domain>/api/v1/<path>), sent as JSON:API over HTTP.
package com.zoho.teamdrive.sdk.client;

import com.zoho.teamdrive.sdk.constants.ZTeamDriveSDKConstants;
import com.zoho.teamdrive.sdk.exception.SDKException;
import com.zoho.teamdrive.sdk.model.BaseModel;
import com.zoho.teamdrive.sdk.queryparams.QueryCriteria;
import com.zoho.teamdrive.sdk.response.APIResponse;
import com.zoho.teamdrive.sdk.util.HeaderParam;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ZTeamDriveNetworkStore<T> {
    private static final String JSON_API = "application/vnd.api+json";
    private static final HttpClient HTTP = HttpClient.newBuilder()
            .connectTimeout(Duration.ofSeconds(20)).followRedirects(HttpClient.Redirect.NORMAL).build();

    private final ZTeamDriveRestClient client;
    private final String path;
    private final Class<?> type;

    ZTeamDriveNetworkStore(ZTeamDriveRestClient client, String path, Class<?> type) {
        this.client = client;
        this.path = path;
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public APIResponse<T> find(String id) throws SDKException {
        return call("GET", path + "/" + id, null, null, null, type);
    }

    public APIResponse<T> find(String id, QueryCriteria criteria) throws SDKException {
        return call("GET", path + "/" + id, criteria, null, null, type);
    }

    public APIResponse<T> findAll() throws SDKException {
        return call("GET", path, null, null, null, type);
    }

    public APIResponse<T> findAll(QueryCriteria criteria) throws SDKException {
        return call("GET", path, criteria, null, null, type);
    }

    public APIResponse<T> findAll(String relation) throws SDKException {
        return call("GET", path + "/" + relation, null, null, null, null);
    }

    public APIResponse<T> findAll(String relation, QueryCriteria criteria) throws SDKException {
        return call("GET", path + "/" + relation, criteria, null, null, null);
    }

    public APIResponse<T> findAll(String relation, QueryCriteria criteria, List<HeaderParam> headers) throws SDKException {
        return call("GET", path + "/" + relation, criteria, null, headers, null);
    }

    public APIResponse<T> findOne(String relation) throws SDKException {
        return call("GET", path + "/" + relation, null, null, null, null);
    }

    public APIResponse<T> findOne(String relation, QueryCriteria criteria) throws SDKException {
        return call("GET", path + "/" + relation, criteria, null, null, null);
    }

    /** Sends the attributes recorded in the object's fieldMap (PATCH <path>/<id>). */
    public APIResponse<T> save(String id, T resource) throws SDKException {
        byte[] body = JsonApi.writeChanges(JsonApi.typeOf(resource.getClass()), id, ((BaseModel) resource).getFieldMap());
        return call("PATCH", path + "/" + id, null, body, null, resource.getClass());
    }

    public APIResponse<T> save(T resource) throws SDKException {
        return save(String.valueOf(JsonApi.idOf(resource)), resource);
    }

    public APIResponse<T> saveAll(List<? extends T> resources) throws SDKException {
        if (resources.isEmpty()) return new APIResponse<>(null, url(path, null));
        byte[] body = JsonApi.writeChangesAll(JsonApi.typeOf(resources.get(0).getClass()), resources);
        return call("PATCH", path, null, body, null, resources.get(0).getClass());
    }

    /** Posts the whole object (POST <path>). */
    public APIResponse<T> create(T resource) throws SDKException {
        return call("POST", path, null, JsonApi.write(resource), null, resource.getClass());
    }

    public APIResponse<T> create(T resource, List<HeaderParam> headers) throws SDKException {
        return call("POST", path, null, JsonApi.write(resource), headers, resource.getClass());
    }

    /** A form post: the object's attributes as form fields; the reply's headers land in headers. */
    public APIResponse<T> create(T resource, List<HeaderParam> headers, ZTeamDriveSDKConstants.ContentType contentType) throws SDKException {
        if (contentType != ZTeamDriveSDKConstants.ContentType.FORM_DATA) return create(resource, headers);
        Map<String, Object> fields = JsonApi.MAPPER.convertValue(resource, Map.class);
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, Object> e : fields.entrySet()) {
            if (e.getValue() == null) continue;
            if (form.length() > 0) form.append('&');
            form.append(java.net.URLEncoder.encode(e.getKey(), java.nio.charset.StandardCharsets.UTF_8)).append('=')
                    .append(java.net.URLEncoder.encode(String.valueOf(e.getValue()), java.nio.charset.StandardCharsets.UTF_8));
        }
        List<HeaderParam> all = new ArrayList<>(headers == null ? new ArrayList<>() : headers);
        all.add(new HeaderParam("Content-Type", "application/x-www-form-urlencoded"));
        return call("POST", path, null, form.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8), all, resource.getClass());
    }

    public APIResponse<T> createAll(List<? extends T> resources) throws SDKException {
        if (resources.isEmpty()) return new APIResponse<>(null, url(path, null));
        return call("POST", path, null, JsonApi.writeAll(resources), null, resources.get(0).getClass());
    }

    /** Posts the list to a relation of one resource (POST <path>/<id>/<relation>). */
    @SuppressWarnings("unchecked")
    public <R> APIResponse<List<R>> createAll(List<R> resources, String id, String relation) throws SDKException {
        return (APIResponse<List<R>>) (APIResponse<?>) call("POST", path + "/" + id + "/" + relation, null, JsonApi.writeAll(resources), null,
                resources.isEmpty() ? null : resources.get(0).getClass());
    }

    /** Removes the listed resources from a relation of one resource (DELETE <path>/<id>/<relation>). */
    public <R> Boolean deleteAll(List<R> resources, String id, String relation) throws SDKException {
        if (resources.isEmpty()) return Boolean.TRUE;
        call("DELETE", path + "/" + id + "/" + relation, null,
                JsonApi.writeChangesAll(JsonApi.typeOf(resources.get(0).getClass()), resources), null, null);
        return Boolean.TRUE;
    }

    /** DELETE <path>/<id>; true once the server has taken it (an error reply throws). */
    public Boolean delete(String id) throws SDKException {
        call("DELETE", path + "/" + id, null, null, null, type);
        return Boolean.TRUE;
    }

    public APIResponse<T> deleteAll(List<? extends T> resources) throws SDKException {
        if (resources.isEmpty()) return new APIResponse<>(null, url(path, null));
        return call("DELETE", path, null, JsonApi.writeChangesAll(JsonApi.typeOf(resources.get(0).getClass()), resources), null, type);
    }

    private String url(String p, QueryCriteria criteria) {
        String domain = client.request.getDomainUrl();
        if (domain == null || domain.isEmpty()) domain = ZTeamDriveRequestConfig.baseUrl();
        if (domain.endsWith("/")) domain = domain.substring(0, domain.length() - 1);
        String q = criteria == null ? "" : criteria.toQueryString();
        return domain + "/api/v1/" + p + (q.isEmpty() ? "" : "?" + q);
    }

    @SuppressWarnings("unchecked")
    private APIResponse<T> call(String method, String p, QueryCriteria criteria, byte[] body,
                                List<HeaderParam> headers, Class<?> fallback) throws SDKException {
        String url = url(p, criteria);
        HttpRequest.Builder b = HttpRequest.newBuilder(URI.create(url)).timeout(Duration.ofSeconds(60))
                .header("Accept", JSON_API);
        ZTeamDriveAPIRequest r = client.request;
        if (r.getHeaderName() != null && r.getHeaderValue() != null && !r.getHeaderValue().isEmpty()) {
            b.header(r.getHeaderName(), r.getHeaderValue());
        }
        if (r.getUserAgent() != null) b.header("User-Agent", r.getUserAgent());
        boolean typed = false;
        List<HeaderParam> all = new ArrayList<>(client.headerList);
        if (headers != null) all.addAll(headers);
        for (HeaderParam h : all) {
            b.header(h.getHeaderName(), h.getHeaderValue());
            typed |= "Content-Type".equalsIgnoreCase(h.getHeaderName());
        }
        if (body != null && !typed) b.header("Content-Type", JSON_API);
        b.method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofByteArray(body));
        HttpResponse<byte[]> reply;
        try {
            reply = HTTP.send(b.build(), HttpResponse.BodyHandlers.ofByteArray());
        } catch (IOException e) {
            throw new SDKException("Network error: " + e.getMessage(), e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new SDKException("Interrupted", e);
        }
        byte[] data = reply.body();
        SDKException error = JsonApi.error(data, reply.statusCode());
        if (error != null) throw error;
        Object parsed = data.length == 0 ? null : JsonApi.read(data, fallback);
        APIResponse<T> out = new APIResponse<>((T) parsed, url);
        out.code = reply.statusCode();
        if (data.length != 0) out.meta = JsonApi.meta(data);
        for (Map.Entry<String, List<String>> h : reply.headers().map().entrySet()) {
            for (String v : h.getValue()) out.headers.add(new HeaderParam(h.getKey(), v));
        }
        return out;
    }
}
