// Stand-in for Fast Android Networking (no registry serves it): listener for a response parsed by
// the parser factory.
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

public interface ParsedRequestListener<T> {
    void onResponse(T response);

    void onError(ANError anError);
}
