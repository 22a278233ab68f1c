// Stand-in for Fast Android Networking (no registry serves it): turns response bodies into objects
// and request bodies into JSON; AndroidNetworking.setParserFactory takes one.
package com.androidnetworking.interfaces;

import java.io.IOException;
import java.util.List;

/**
 * The library takes a Parser.Factory instead.
 */
public interface ParserFactory {
    <T> T fromJson(String json, Class<T> type) throws IOException;

    <T> List<T> listFromJson(String json, Class<T> type) throws IOException;

    String toJson(Object value) throws IOException;
}
