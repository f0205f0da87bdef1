/*
 * Declares one callback, dispatch, that receives a response callback, a raw item list and
 * metadata, and may throw AdException.
 */
package ads.callback;

import errors.AdException;

import metadata.AdMetadata;

import responses.AdResponse;

import java.util.List;

@SuppressWarnings({"rawtypes"})
public interface ResponseListener {
    void dispatch(AdResponse.Callback callback,
                  List items,
                  AdMetadata metadata)
        throws AdException;
}
