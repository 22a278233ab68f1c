// Stand-in for the Jackson parser of Fast Android Networking (no registry serves it): reads
// response bodies into the app's DTOs and writes request bodies with jackson-databind; JSON
// fields that a DTO lacks are skipped.
package com.jacksonandroidnetworking;

import com.androidnetworking.interfaces.ParserFactory;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.List;

public class JacksonParserFactory implements ParserFactory {
    /**
     * Unknown JSON fields are skipped here; a default Jackson ObjectMapper fails on them.
     */
    private final ObjectMapper mapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    @Override
    public <T> T fromJson(String json, Class<T> type) throws IOException {
        return mapper.readValue(json, type);
    }

    @Override
    public <T> List<T> listFromJson(String json, Class<T> type) throws IOException {
        return mapper.readValue(json, mapper.getTypeFactory().constructCollectionType(List.class, type));
    }

    @Override
    public String toJson(Object value) throws IOException {
        return mapper.writeValueAsString(value);
    }
}
