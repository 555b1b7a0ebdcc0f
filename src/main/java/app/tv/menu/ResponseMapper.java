/*
 * Maps values for the menu, most of them Retrofit responses into Resource results, choosing the
 * mapping by the kind set at construction. Kind 0 tests whether a category's id is -2, and kinds 1
 * and 2 only null-check their argument. Every other kind turns a Response whose raw result
 * succeeded into Resource.Success, holding DTOs converted with toModel(-1), and turns a failed one
 * into Resource.Error. A missing body or missing data gives an empty list or a null model rather
 * than an error, except in the version mapping (kind 5), which also fails on missing data or on an
 * error the server reports. Every throwable is passed through rethrow, so checked exceptions leave
 * invoke unchanged.
 */
package app.tv.menu;


import data.model.AppModel;
import data.model.CdnUrls;
import data.model.WeatherDay;
import data.model.Profile;
import data.model.WeatherLocation;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;

import okio.BufferedSource;

import com.google.gson.Gson;

import ge.tvg.data.api.dto.AppDto;
import ge.tvg.data.api.dto.AppsResponse;
import ge.tvg.data.api.dto.CdnDto;
import ge.tvg.data.api.dto.DtoListObject;
import ge.tvg.data.api.dto.DtoObject;
import ge.tvg.data.api.dto.LocationsResponse;
import ge.tvg.data.api.dto.ProfileDto;
import ge.tvg.data.api.dto.VersionDto;
import ge.tvg.data.api.dto.WeatherDto;
import ge.tvg.data.api.dto.WeatherLocationDto;
import ge.tvg.domain.model.Category;
import ge.tvg.domain.model.ErrorData;
import ge.tvg.presentation.ui.menu.MenuFragmentTV;
import ge.tvg.util.network.Resource;

import retrofit2.Response;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public final class ResponseMapper implements Function1<Object, Object> {
    public final int kind;

    public ResponseMapper(final int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(final Object argument) {
        try {
            final Unit unit = Unit.INSTANCE;
            switch (this.kind) {
                case 0: {
                    // Each branch casts its argument first, so an argument of the wrong type for
                    // the kind throws ClassCastException.
                    final Category category = (Category) argument;
                    final int initialPosition = MenuFragmentTV.INITIAL_POSITION;
                    Intrinsics.checkNotNullParameter(category, "it");
                    // Returns a boxed Boolean: a Category with id -2 gives true, and one with id 5
                    // gives false.
                    return category.getId() == -2;
                }
                case 1: {
                    // Kinds 1 and 2 throw on a null argument and otherwise return Unit without
                    // looking at the value.
                    Intrinsics.checkNotNullParameter(argument, "it");
                    return unit;
                }
                case 2: {
                    Intrinsics.checkNotNullParameter(argument, "it");
                    return unit;
                }
                case 3: {
                    final Response httpResponse = (Response) argument;
                    Intrinsics.checkNotNullParameter(httpResponse, "response");
                    final okhttp3.Response rawHttpResponse = httpResponse.raw();
                    Resource result;
                    // OkHttp's isSuccessful is true only for status codes 200 to 299.
                    if (rawHttpResponse.isSuccessful()) {
                        final DtoListObject dtoListObject = (DtoListObject) httpResponse.body();
                        Iterable data;
                        Object weather;
                        if (dtoListObject != null && (data = dtoListObject.getData()) != null) {
                            // collectionSizeOrDefault presizes the list to the source size when
                            // the source is a Collection, and to 10 otherwise.
                            final ArrayList list = new ArrayList<WeatherDay>(CollectionsKt.collectionSizeOrDefault(data, 10));
                            weather = list;
                            // The cast to Iterable<WeatherDto> is unchecked, so a wrong element
                            // type surfaces here, one element at a time, as ClassCastException.
                            for (final WeatherDto dto : (Iterable<WeatherDto>) data) {
                                list.add((WeatherDay) dto.toModel(-1));
                            }
                        } else {
                            // A missing body or null data still counts as success, with an empty
                            // list.
                            weather = CollectionsKt.emptyList();
                        }
                        result = new Resource.Success(weather);
                    }
                    else {
                        // The only difference from success is the error result built from the
                        // raw response, with no error data.
                        result = new Resource.Error(null, rawHttpResponse.message(), null, null);
                    }
                    return result;
                }
                case 4: {
                    final Response httpResponse = (Response) argument;
                    Intrinsics.checkNotNullParameter(httpResponse, "response");
                    Resource result;
                    if (httpResponse.raw().isSuccessful()) {
                        // A null at any level (body, data or its locations list) ends in an empty
                        // list instead of an error.
                        List locations = null;
                        final DtoObject wrapper = (DtoObject) httpResponse.body();
                        if (wrapper != null) {
                            final LocationsResponse locationsResponse = (LocationsResponse) wrapper.getData();
                            if (locationsResponse != null) {
                                locations = locationsResponse.getLocations();
                            }
                        }
                        if (locations == null) {
                            locations = CollectionsKt.emptyList();
                        }
                        Intrinsics.checkNotNullParameter(locations, "<this>");
                        final ArrayList nonNullLocations = new ArrayList();
                        // Null entries are dropped before mapping, so a list holding [a, null, b]
                        // yields two models in the same order.
                        for (final Object next : locations) {
                            if (next != null) {
                                nonNullLocations.add(next);
                            }
                        }
                        final ArrayList models = new ArrayList<WeatherLocation>(CollectionsKt.collectionSizeOrDefault(nonNullLocations, 10));
                        for (final WeatherLocationDto dto : (ArrayList<WeatherLocationDto>) nonNullLocations) {
                            models.add((WeatherLocation) dto.toModel(-1));
                        }
                        result = new Resource.Success(models);
                    }
                    else {
                        // Unlike the other response kinds, this error carries no message from the
                        // raw response.
                        result = new Resource.Error(null, null, null, null);
                    }
                    return result;
                }
                case 5: {
                    final Response httpResponse = (Response) argument;
                    Intrinsics.checkNotNullParameter(httpResponse, "response");
                    final okhttp3.Response rawHttpResponse = httpResponse.raw();
                    Resource result;
                    if (!rawHttpResponse.isSuccessful()) {
                        // On failure, the error body text is read and its "response" object
                        // becomes the ErrorData.
                        final ResponseBody errorBody = httpResponse.errorBody();
                        String body;
                        if (errorBody != null) {
                            final BufferedSource source = errorBody.source();
                            try {
                                // The charset comes from the Content-Type charset parameter. It
                                // falls back to UTF-8 when there is no content type or no such
                                // parameter, or when Charset.forName rejects the name, since both
                                // of its failures are IllegalArgumentException subclasses.
                                final MediaType contentType = errorBody.contentType();
                                Charset charset;
                                if (contentType != null) {
                                    charset = StandardCharsets.UTF_8;
                                    try {
                                        final String charsetName = contentType.parameter("charset");
                                        if (charsetName != null) {
                                            charset = Charset.forName(charsetName);
                                        }
                                    } catch (IllegalArgumentException ignored) {
                                        // unknown charset: keep UTF-8
                                    }
                                } else {
                                    charset = StandardCharsets.UTF_8;
                                }
                                // readBomAsCharset lets a byte-order mark at the start of the body
                                // take priority over the charset chosen above.
                                body = source.readString(Util.readBomAsCharset(source, charset));
                            } catch (Throwable thrown) {
                                // The source is closed on both paths; if closing fails after a
                                // read failure, that error is attached as suppressed and the
                                // original throwable still propagates.
                                if (source != null) {
                                    try {
                                        source.close();
                                    } catch (Throwable suppressed) {
                                        thrown.addSuppressed(suppressed);
                                    }
                                }
                                throw thrown;
                            }
                            source.close();
                        } else {
                            body = null;
                        }
                        final String emptyText = "";
                        String bodyText;
                        if (body == null) {
                            bodyText = emptyText;
                        }
                        else {
                            bodyText = body;
                        }
                        try {
                            // This first parse only validates the text; when it fails, the text
                            // becomes {}, so the parse on the next line cannot fail.
                            new JSONObject(bodyText);
                        } catch (org.json.JSONException notJson) {
                            // An empty, plain-text or HTML error body carries no error data.
                            bodyText = "{}";
                        }
                        final JSONObject optJSONObject = new JSONObject(bodyText).optJSONObject("response");
                        String responseJson;
                        // When the body has no JSON object under "response", the fallback text is
                        // passed to Gson instead.
                        if (optJSONObject != null) {
                            responseJson = optJSONObject.toString();
                        }
                        else {
                            responseJson = null;
                        }
                        String json;
                        if ((json = responseJson) == null) {
                            json = emptyText;
                        }
                        // A type mismatch between the response object and ErrorData makes Gson
                        // throw, and the throwable leaves invoke through rethrow.
                        final ErrorData errorData = new Gson().fromJson(json, ErrorData.class);
                        result = new Resource.Error(null, rawHttpResponse.message(), errorData, null);
                    } else {
                        final DtoObject wrapper = (DtoObject) httpResponse.body();
                        VersionDto versionDto;
                        if (wrapper != null) {
                            versionDto = (VersionDto) wrapper.getData();
                        } else {
                            versionDto = null;
                        }
                        // A successful HTTP status is not enough here: missing data gives an error
                        // with no message, and a non-null error field gives an error carrying that
                        // text and its code.
                        if (versionDto == null) {
                            result = new Resource.Error(null, null, null, null);
                        } else if (versionDto.getError() != null) {
                            final ErrorData versionError = new ErrorData(versionDto.getError(), versionDto.getCode());
                            result = new Resource.Error(null, versionDto.getError(), versionError, null);
                        } else {
                            // Only a version DTO present without an error field becomes Success.
                            result = new Resource.Success(versionDto.toModel(-1));
                        }
                    }
                    return result;
                }
                case 6: {
                    final Response httpResponse = (Response) argument;
                    Intrinsics.checkNotNullParameter(httpResponse, "resp");
                    final okhttp3.Response rawHttpResponse = httpResponse.raw();
                    Resource result;
                    if (rawHttpResponse.isSuccessful()) {
                        final DtoObject wrapper = (DtoObject) httpResponse.body();
                        // A missing body or missing data still yields Success, holding a null
                        // Profile.
                        Profile model = null;
                        if (wrapper != null) {
                            final ProfileDto profileDto = (ProfileDto) wrapper.getData();
                            if (profileDto != null) {
                                model = (Profile) profileDto.toModel(-1);
                            }
                        }
                        result = new Resource.Success(model);
                    }
                    else {
                        result = new Resource.Error(null, rawHttpResponse.message(), null, null);
                    }
                    return result;
                }
                case 7: {
                    final Response httpResponse = (Response) argument;
                    Intrinsics.checkNotNullParameter(httpResponse, "response");
                    final okhttp3.Response rawHttpResponse = httpResponse.raw();
                    Resource result;
                    if (rawHttpResponse.isSuccessful()) {
                        final DtoObject wrapper = (DtoObject) httpResponse.body();
                        // Declared as Object so that Success can hold null when the response has
                        // no CDN data.
                        Object cdnUrls = null;
                        if (wrapper != null) {
                            final CdnDto cdnDto = (CdnDto) wrapper.getData();
                            if (cdnDto != null) {
                                cdnUrls = (CdnUrls) cdnDto.toModel(-1);
                            }
                        }
                        result = new Resource.Success(cdnUrls);
                    }
                    else {
                        result = new Resource.Error(null, rawHttpResponse.message(), null, null);
                    }
                    return result;
                }
                // Every kind above 7 falls here and expects a response whose data wraps an apps
                // list.
                default: {
                    final Response httpResponse = (Response) argument;
                    Intrinsics.checkNotNullParameter(httpResponse, "response");
                    final okhttp3.Response rawHttpResponse = httpResponse.raw();
                    Resource result;
                    if (rawHttpResponse.isSuccessful()) {
                        final DtoObject wrapper = (DtoObject) httpResponse.body();
                        List apps = null;
                        if (wrapper != null) {
                            final AppsResponse appsResponse = (AppsResponse) wrapper.getData();
                            if (appsResponse != null) {
                                apps = appsResponse.getApps();
                            }
                        }
                        if (apps == null) {
                            apps = CollectionsKt.emptyList();
                        }
                        final ArrayList appModels = new ArrayList<AppModel>(CollectionsKt.collectionSizeOrDefault(apps, 10));
                        // Each AppDto maps to one AppModel, keeping the source order.
                        final Iterator appIterator = apps.iterator();
                        while (appIterator.hasNext()) {
                            appModels.add((AppModel) ((AppDto) appIterator.next()).toModel(-1));
                        }
                        result = new Resource.Success(appModels);
                    }
                    else {
                        result = new Resource.Error(null, rawHttpResponse.message(), null, null);
                    }
                    return result;
                }
            }
        }
        catch (final Throwable thrown) {
            // rethrow never returns; the throw keyword lets invoke end on this path without a
            // return value.
            throw rethrow(thrown);
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        // At the call site T is inferred as RuntimeException, and the cast is erased, so the
        // original throwable, checked or not, is thrown exactly as it was.
        throw (T) thrown;
    }
}
