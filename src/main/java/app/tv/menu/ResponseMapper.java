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

/**
 * Maps one input according to kind. 0 tests a category, 1 and 2 return unit, 3 maps weather, 4
 * maps locations, 5 maps version, 6 maps profile, 7 maps CDN, and any other value maps apps.
 */
public final class ResponseMapper implements Function1<Object, Object> {
    public final int kind;

    public ResponseMapper(final int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(final Object o) {
        // Everything runs inside one try, so checked exceptions from reading the error body in
        // case 5 propagate unchanged through rethrow.
        try {
            final Unit unit = Unit.INSTANCE;
            switch (this.kind) {
                case 0: {
                    final Category category = (Category) o;
                    final int initialPosition = MenuFragmentTV.INITIAL_POSITION;
                    Intrinsics.checkNotNullParameter(category, "it");
                    // True only for the category whose id is -2.
                    return category.getId() == -2;
                }
                case 1: {
                    Intrinsics.checkNotNullParameter(o, "it");
                    return unit;
                }
                case 2: {
                    Intrinsics.checkNotNullParameter(o, "it");
                    return unit;
                }
                case 3: {
                    final Response apiResponse = (Response) o;
                    Intrinsics.checkNotNullParameter(apiResponse, "response");
                    final okhttp3.Response rawResponse = apiResponse.raw();
                    Resource resource;
                    // A success with a null body or null data gives an empty list, not an error.
                    if (rawResponse.isSuccessful()) {
                        final DtoListObject dtoListObject = (DtoListObject) apiResponse.body();
                        Iterable data;
                        Object weather;
                        if (dtoListObject != null && (data = dtoListObject.getData()) != null) {
                            final ArrayList list = new ArrayList<WeatherDay>(CollectionsKt.collectionSizeOrDefault(data, 10));
                            weather = list;
                            for (final WeatherDto dto : (Iterable<WeatherDto>) data) {
                                list.add((WeatherDay) dto.toModel(-1));
                            }
                        } else {
                            weather = CollectionsKt.emptyList();
                        }
                        resource = new Resource.Success(weather);
                    }
                    else {
                        // The only difference from success is the error resource built from the
                        // raw response, with no error data.
                        resource = new Resource.Error(null, rawResponse.message(), null, null);
                    }
                    return resource;
                }
                case 4: {
                    final Response apiResponse2 = (Response) o;
                    Intrinsics.checkNotNullParameter(apiResponse2, "response");
                    Resource resource2;
                    if (apiResponse2.raw().isSuccessful()) {
                        List locations = null;
                        final DtoObject dtoObject = (DtoObject) apiResponse2.body();
                        if (dtoObject != null) {
                            final LocationsResponse locationsResponse = (LocationsResponse) dtoObject.getData();
                            if (locationsResponse != null) {
                                locations = locationsResponse.getLocations();
                            }
                        }
                        // Missing locations give an empty list. Null entries are dropped before
                        // mapping, so toModel is never called on null.
                        if (locations == null) {
                            locations = CollectionsKt.emptyList();
                        }
                        Intrinsics.checkNotNullParameter(locations, "<this>");
                        final ArrayList nonNullLocations = new ArrayList();
                        for (final Object next : locations) {
                            if (next != null) {
                                nonNullLocations.add(next);
                            }
                        }
                        final ArrayList models = new ArrayList<WeatherLocation>(CollectionsKt.collectionSizeOrDefault(nonNullLocations, 10));
                        for (final WeatherLocationDto dto : (ArrayList<WeatherLocationDto>) nonNullLocations) {
                            models.add((WeatherLocation) dto.toModel(-1));
                        }
                        resource2 = new Resource.Success(models);
                    }
                    else {
                        // Unlike the other cases, a failed locations call carries no message from
                        // the raw response.
                        resource2 = new Resource.Error(null, null, null, null);
                    }
                    return resource2;
                }
                case 5: {
                    final Response apiResponse3 = (Response) o;
                    Intrinsics.checkNotNullParameter(apiResponse3, "response");
                    final okhttp3.Response rawResponse3 = apiResponse3.raw();
                    Resource resource3;
                    // Case 5 is the only case that reads the error body, to extract structured
                    // ErrorData.
                    if (!rawResponse3.isSuccessful()) {
                        final ResponseBody errorBody = apiResponse3.errorBody();
                        String body;
                        if (errorBody != null) {
                            final BufferedSource source = errorBody.source();
                            try {
                                final MediaType contentType = errorBody.contentType();
                                Charset charset;
                                // The charset defaults to UTF-8 when there is no content type, no
                                // charset parameter, or a charset name the JVM rejects. Illegal
                                // and unsupported names are both IllegalArgumentException
                                // subclasses.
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
                                body = source.readString(Util.readBomAsCharset(source, charset));
                            } catch (Throwable thrown) {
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
                        final String s = "";
                        String s2;
                        if (body == null) {
                            s2 = s;
                        }
                        else {
                            s2 = body;
                        }
                        try {
                            new JSONObject(s2);
                        } catch (org.json.JSONException notJson) {
                            // An empty, plain-text or HTML error body carries no error data.
                            s2 = "{}";
                        }
                        // Only the nested "response" object is given to Gson. It is re-serialised
                        // with toString() because fromJson takes text.
                        final JSONObject optJSONObject = new JSONObject(s2).optJSONObject("response");
                        String s3;
                        if (optJSONObject != null) {
                            s3 = optJSONObject.toString();
                        }
                        else {
                            s3 = null;
                        }
                        String json;
                        if ((json = s3) == null) {
                            json = s;
                        }
                        final ErrorData errorData = new Gson().fromJson(json, ErrorData.class);
                        resource3 = new Resource.Error(null, rawResponse3.message(), errorData, null);
                    } else {
                        final DtoObject dtoObject2 = (DtoObject) apiResponse3.body();
                        VersionDto versionDto;
                        if (dtoObject2 != null) {
                            versionDto = (VersionDto) dtoObject2.getData();
                        } else {
                            versionDto = null;
                        }
                        // An HTTP success without a payload is still an error.
                        if (versionDto == null) {
                            resource3 = new Resource.Error(null, null, null, null);
                        } else if (versionDto.getError() != null) {
                            final ErrorData errorData2 = new ErrorData(versionDto.getError(), versionDto.getCode());
                            resource3 = new Resource.Error(null, versionDto.getError(), errorData2, null);
                        } else {
                            resource3 = new Resource.Success(versionDto.toModel(-1));
                        }
                    }
                    return resource3;
                }
                case 6: {
                    final Response apiResponse4 = (Response) o;
                    Intrinsics.checkNotNullParameter(apiResponse4, "resp");
                    final okhttp3.Response rawResponse4 = apiResponse4.raw();
                    Resource resource5;
                    if (rawResponse4.isSuccessful()) {
                        final DtoObject dtoObject3 = (DtoObject) apiResponse4.body();
                        Profile model = null;
                        if (dtoObject3 != null) {
                            final ProfileDto profileDto = (ProfileDto) dtoObject3.getData();
                            if (profileDto != null) {
                                model = (Profile) profileDto.toModel(-1);
                            }
                        }
                        // Missing data gives a success wrapping null, so consumers must accept a
                        // null Profile. Case 7 behaves the same for CdnUrls.
                        resource5 = new Resource.Success(model);
                    }
                    else {
                        resource5 = new Resource.Error(null, rawResponse4.message(), null, null);
                    }
                    return resource5;
                }
                case 7: {
                    final Response apiResponse5 = (Response) o;
                    Intrinsics.checkNotNullParameter(apiResponse5, "response");
                    final okhttp3.Response rawResponse5 = apiResponse5.raw();
                    Resource resource6;
                    if (rawResponse5.isSuccessful()) {
                        final DtoObject dtoObject4 = (DtoObject) apiResponse5.body();
                        Object model2 = null;
                        if (dtoObject4 != null) {
                            final CdnDto cdnDto = (CdnDto) dtoObject4.getData();
                            if (cdnDto != null) {
                                model2 = (CdnUrls) cdnDto.toModel(-1);
                            }
                        }
                        resource6 = new Resource.Success(model2);
                    }
                    else {
                        resource6 = new Resource.Error(null, rawResponse5.message(), null, null);
                    }
                    return resource6;
                }
                default: {
                    final Response apiResponse6 = (Response) o;
                    Intrinsics.checkNotNullParameter(apiResponse6, "response");
                    final okhttp3.Response rawResponse6 = apiResponse6.raw();
                    Resource resource7;
                    if (rawResponse6.isSuccessful()) {
                        final DtoObject dtoObject5 = (DtoObject) apiResponse6.body();
                        List apps = null;
                        if (dtoObject5 != null) {
                            final AppsResponse appsResponse = (AppsResponse) dtoObject5.getData();
                            if (appsResponse != null) {
                                apps = appsResponse.getApps();
                            }
                        }
                        // Missing apps give an empty list. Entries are not null-filtered here,
                        // unlike case 4.
                        if (apps == null) {
                            apps = CollectionsKt.emptyList();
                        }
                        final ArrayList list6 = new ArrayList<AppModel>(CollectionsKt.collectionSizeOrDefault(apps, 10));
                        final Iterator iterator3 = apps.iterator();
                        while (iterator3.hasNext()) {
                            list6.add((AppModel) ((AppDto) iterator3.next()).toModel(-1));
                        }
                        resource7 = new Resource.Success(list6);
                    }
                    else {
                        resource7 = new Resource.Error(null, rawResponse6.message(), null, null);
                    }
                    return resource7;
                }
            }
        }
        catch (final Throwable thrown) {
            // rethrow never returns. Its RuntimeException return type only lets this be written as
            // a throw statement.
            throw rethrow(thrown);
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        // The cast is erased at runtime, so the original throwable is thrown as is, whether
        // checked or not. T is inferred as unchecked at the call site.
        throw (T) thrown;
    }
}
