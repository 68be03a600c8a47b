// Stand-in for the drive API client SDK (outside code): reads and writes JSON:API documents with the
// served jsonapi-converter, choosing each resource's class from its "type"; attribute names are snake_case on the wire.
package com.zoho.teamdrive.sdk.client;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.github.jasminb.jsonapi.JSONAPIDocument;
import com.github.jasminb.jsonapi.Link;
import com.github.jasminb.jsonapi.Links;
import com.github.jasminb.jsonapi.ResourceConverter;
import com.github.jasminb.jsonapi.annotations.Id;
import com.github.jasminb.jsonapi.annotations.Type;
import com.zoho.teamdrive.sdk.exception.SDKException;
import com.zoho.teamdrive.sdk.model.ModelTypes;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class JsonApi {
    static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .setPropertyNamingStrategy(PropertyNamingStrategy.SNAKE_CASE)
            .setSerializationInclusion(JsonInclude.Include.NON_NULL);
    private static final Map<String, Class<?>> TYPES = new HashMap<>();
    static final ResourceConverter CONVERTER;

    static {
        for (Class<?> c : ModelTypes.ALL) {
            TYPES.put(c.getAnnotation(Type.class).value(), c);
        }
        CONVERTER = new ResourceConverter(MAPPER, ModelTypes.ALL);
        CONVERTER.enableDeserializationOption(com.github.jasminb.jsonapi.DeserializationFeature.ALLOW_UNKNOWN_INCLUSIONS);
        CONVERTER.enableDeserializationOption(com.github.jasminb.jsonapi.DeserializationFeature.ALLOW_UNKNOWN_TYPE_IN_RELATIONSHIP);
    }

    private JsonApi() {
    }

    static String typeOf(Class<?> c) {
        for (Class<?> k = c; k != null; k = k.getSuperclass()) {
            Type t = k.getAnnotation(Type.class);
            if (t != null) return t.value();
        }
        throw new IllegalArgumentException("not a resource: " + c.getName());
    }

    static Object idOf(Object resource) {
        for (Class<?> k = resource.getClass(); k != null; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                if (f.isAnnotationPresent(Id.class)) {
                    try {
                        f.setAccessible(true);
                        return f.get(resource);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        throw new IllegalArgumentException("no id: " + resource.getClass().getName());
    }

    /** The server's "errors" member as an SDKException, or null when the reply carries none. */
    static SDKException error(byte[] body, int status) {
        JsonNode root;
        try {
            root = MAPPER.readTree(body);
        } catch (Exception e) {
            return status >= 400 ? new SDKException(null, "HTTP " + status, String.valueOf(status), null) : null;
        }
        JsonNode errors = root == null ? null : root.get("errors");
        if (errors != null && errors.isArray() && errors.size() > 0) {
            JsonNode e = errors.get(0);
            JsonNode meta = e.get("meta");
            return new SDKException(text(e, "id"), text(e, "title"), text(e, "code"),
                    meta == null ? null : new SDKException.ExceptionMeta(meta.toString()));
        }
        return status >= 400 ? new SDKException(null, "HTTP " + status, String.valueOf(status), null) : null;
    }

    private static String text(JsonNode n, String key) {
        JsonNode v = n.get(key);
        return v == null || v.isNull() ? null : v.asText();
    }

    /** A single resource or a List of resources, each of the class its "type" names. */
    static Object read(byte[] body, Class<?> fallback) throws SDKException {
        try {
            JsonNode root = MAPPER.readTree(body);
            JsonNode data = root == null ? null : root.get("data");
            if (data == null || data.isNull()) return null;
            if (data.isArray()) {
                List<Object> out = new ArrayList<>();
                for (JsonNode item : data) {
                    ObjectNode single = MAPPER.createObjectNode();
                    single.set("data", item);
                    if (root.has("included")) single.set("included", root.get("included"));
                    out.add(readOne(single, item, fallback));
                }
                return out;
            }
            return readOne(root, data, fallback);
        } catch (SDKException e) {
            throw e;
        } catch (Exception e) {
            throw new SDKException("Unreadable reply: " + e.getMessage(), e);
        }
    }

    /** The document's top-level "meta" object as a map, or null when it has none. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> meta(byte[] body) throws SDKException {
        try {
            JsonNode meta = MAPPER.readTree(body).get("meta");
            return meta == null || !meta.isObject() ? null : MAPPER.convertValue(meta, Map.class);
        } catch (Exception e) {
            throw new SDKException("Unreadable reply: " + e.getMessage(), e);
        }
    }

    private static Object readOne(JsonNode doc, JsonNode data, Class<?> fallback) throws Exception {
        Class<?> c = TYPES.get(text(data, "type"));
        if (c == null) c = fallback;
        if (c == null) throw new SDKException(null, "Unknown resource type " + text(data, "type"), null, null);
        if (!typeOf(c).equals(text(data, "type"))) ((ObjectNode) data).put("type", typeOf(c));
        Object resource = CONVERTER.readDocument(MAPPER.writeValueAsBytes(doc), c).get();
        relationshipLinks(resource, data.get("relationships"));
        // what the reader set is no caller's change (fieldMap holds only those)
        if (resource instanceof com.zoho.teamdrive.sdk.model.BaseModel) ((com.zoho.teamdrive.sdk.model.BaseModel) resource).getFieldMap().clear();
        return resource;
    }

    /**
     * Each relationship's links onto the model's Links field named after it: "files" on filesLinks,
     * "trashedfiles" on trashedfilesLinks or trashedLinks, "labeledfiles" on labeledFilesLinks.
     */
    private static void relationshipLinks(Object resource, JsonNode relationships) throws IllegalAccessException {
        if (resource == null || relationships == null || !relationships.isObject()) return;
        for (Class<?> k = resource.getClass(); k != null; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                if (f.getType() != Links.class) continue;
                String name = f.getName().toLowerCase(Locale.ROOT).replaceFirst("links$", "");
                Iterator<Map.Entry<String, JsonNode>> it = relationships.fields();
                while (it.hasNext()) {
                    Map.Entry<String, JsonNode> rel = it.next();
                    String r = rel.getKey().toLowerCase(Locale.ROOT);
                    JsonNode links = rel.getValue().get("links");
                    if (links == null || !links.isObject() || !(r.equals(name) || r.equals(name + "files"))) continue;
                    Map<String, Link> map = new HashMap<>();
                    links.fields().forEachRemaining(l -> map.put(l.getKey(), new Link(l.getValue().isObject() ? text(l.getValue(), "href") : l.getValue().asText())));
                    f.setAccessible(true);
                    f.set(resource, new Links(map));
                }
            }
        }
    }

    /** A JSON:API document of the whole object. */
    static byte[] write(Object resource) throws SDKException {
        try {
            return CONVERTER.writeDocument(new JSONAPIDocument<>(resource));
        } catch (Exception e) {
            throw new SDKException("Cannot write " + resource.getClass().getSimpleName(), e);
        }
    }

    /** A JSON:API document of a list of objects. */
    static byte[] writeAll(List<?> resources) throws SDKException {
        try {
            return CONVERTER.writeDocumentCollection(new JSONAPIDocument<>(resources));
        } catch (Exception e) {
            throw new SDKException("Cannot write list", e);
        }
    }

    /** A JSON:API document that carries only the changed attributes (the object's fieldMap). */
    static byte[] writeChanges(String type, Object id, Map<String, Object> attributes) throws SDKException {
        ObjectNode data = MAPPER.createObjectNode();
        data.put("type", type);
        if (id != null) data.put("id", String.valueOf(id));
        Map<String, Object> wire = new HashMap<>();
        attributes.forEach((k, v) -> wire.put(((PropertyNamingStrategy.SnakeCaseStrategy) PropertyNamingStrategy.SNAKE_CASE).translate(k), v));
        data.set("attributes", MAPPER.valueToTree(wire));
        ObjectNode doc = MAPPER.createObjectNode();
        doc.set("data", data);
        try {
            return MAPPER.writeValueAsBytes(doc);
        } catch (Exception e) {
            throw new SDKException("Cannot write changes", e);
        }
    }

    static byte[] writeChangesAll(String type, List<?> resources) throws SDKException {
        ArrayNode arr = MAPPER.createArrayNode();
        for (Object r : resources) {
            try {
                arr.add(MAPPER.readTree(writeChanges(type, idOf(r), ((com.zoho.teamdrive.sdk.model.BaseModel) r).getFieldMap())).get("data"));
            } catch (java.io.IOException e) {
                throw new SDKException("Cannot write changes", e);
            }
        }
        ObjectNode doc = MAPPER.createObjectNode();
        doc.set("data", arr);
        try {
            return MAPPER.writeValueAsBytes(doc);
        } catch (Exception e) {
            throw new SDKException("Cannot write changes", e);
        }
    }
}
