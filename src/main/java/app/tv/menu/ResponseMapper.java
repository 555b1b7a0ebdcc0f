package app.tv.menu;

import app.network.ErrorResource;
import app.network.ResourceSuccess;

import data.model.AppModel;
import data.model.CdnUrls;
import data.model.ChannelItem;
import data.model.Profile;
import data.model.WeatherLocation;

import P5.J;
import P5.M_2;
import P5.x_2;

import b6.k_2;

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

import h6.L_2;

import v5.l_2;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.EmptyList;

import org.json.JSONObject;

/**
 * Maps one input according to kind. 0 tests a category, 1 and 2 return unit, 3 maps weather, 4
 * maps locations, 5 maps version, 6 maps profile, 7 maps CDN, and any other value maps apps.
 */
public final class ResponseMapper implements l_2 {
    public final int kind;

    public ResponseMapper(final int kind) {
        this.kind = kind;
    }

    @Override
    public final Object d(final Object o) {
        // Everything runs inside one try, so checked exceptions from reading the error body in
        // case 5 propagate unchanged through rethrow.
        try {
            final j5.d unit = j5.d.a;
            switch (this.kind) {
                case 0: {
                    final Category category = (Category) o;
                    final int initialPosition = MenuFragmentTV.INITIAL_POSITION;
                    w5.e_2.f("it", category);
                    // True only for the category whose id is -2.
                    return category.id == -2;
                }
                case 1: {
                    w5.e_2.f("it", o);
                    return unit;
                }
                case 2: {
                    w5.e_2.f("it", o);
                    return unit;
                }
                case 3: {
                    final L_2 apiResponse = (L_2) o;
                    w5.e_2.f("response", apiResponse);
                    final J rawResponse = apiResponse.a;
                    Resource resource;
                    // A success with a null body or null data gives an empty list, not an error.
                    if (rawResponse.g()) {
                        final DtoListObject dtoListObject = (DtoListObject) apiResponse.b;
                        Iterable data;
                        Object weather;
                        if (dtoListObject != null && (data = dtoListObject.getData()) != null) {
                            final ArrayList list = new ArrayList<ChannelItem>(k5.l_2.e0(data));
                            weather = list;
                            for (final WeatherDto dto : (Iterable<WeatherDto>) data) {
                                list.add((ChannelItem) dto.toModel(-1));
                            }
                        } else {
                            weather = EmptyList.i;
                        }
                        resource = new ResourceSuccess(weather);
                    }
                    else {
                        // The only difference from success is the error resource built from the
                        // raw response, with no error data.
                        resource = new ErrorResource(null, rawResponse.l, null, 12);
                    }
                    return resource;
                }
                case 4: {
                    final L_2 apiResponse2 = (L_2) o;
                    w5.e_2.f("response", apiResponse2);
                    Resource resource2;
                    if (apiResponse2.a.g()) {
                        List locations = null;
                        final DtoObject dtoObject = (DtoObject) apiResponse2.b;
                        if (dtoObject != null) {
                            final LocationsResponse locationsResponse = (LocationsResponse) dtoObject.getData();
                            if (locationsResponse != null) {
                                locations = locationsResponse.getLocations();
                            }
                        }
                        // Missing locations give an empty list. Null entries are dropped before
                        // mapping, so toModel is never called on null.
                        if (locations == null) {
                            locations = EmptyList.i;
                        }
                        w5.e_2.f("<this>", locations);
                        final ArrayList nonNullLocations = new ArrayList();
                        for (final Object next : locations) {
                            if (next != null) {
                                nonNullLocations.add(next);
                            }
                        }
                        final ArrayList models = new ArrayList<WeatherLocation>(k5.l_2.e0(nonNullLocations));
                        for (final WeatherLocationDto dto : (ArrayList<WeatherLocationDto>) nonNullLocations) {
                            models.add((WeatherLocation) dto.toModel(-1));
                        }
                        resource2 = new ResourceSuccess(models);
                    }
                    else {
                        // Unlike the other cases, a failed locations call carries no message from
                        // the raw response.
                        resource2 = new ErrorResource(null, null, null, 12);
                    }
                    return resource2;
                }
                case 5: {
                    final L_2 apiResponse3 = (L_2) o;
                    w5.e_2.f("response", apiResponse3);
                    final J rawResponse3 = apiResponse3.a;
                    Resource resource3;
                    // Case 5 is the only case that reads the error body, to extract structured
                    // ErrorData.
                    if (!rawResponse3.g()) {
                        final M_2 errorBody = apiResponse3.c;
                        String body;
                        if (errorBody != null) {
                            final k_2 source = errorBody.g();
                            try {
                                final x_2 contentType = errorBody.d();
                                Charset charset;
                                // The charset defaults to UTF-8 when there is no content type, no
                                // charset parameter, or a charset name the JVM rejects. Illegal
                                // and unsupported names are both IllegalArgumentException
                                // subclasses.
                                if (contentType != null) {
                                    charset = StandardCharsets.UTF_8;
                                    try {
                                        final String charsetName = contentType.c;
                                        if (charsetName != null) {
                                            charset = Charset.forName(charsetName);
                                        }
                                    } catch (IllegalArgumentException ignored) {
                                        // unknown charset: keep UTF-8
                                    }
                                } else {
                                    charset = StandardCharsets.UTF_8;
                                }
                                body = source.O(Q5.c.a(source, charset));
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
                        resource3 = new ErrorResource(null, rawResponse3.l, errorData, 8);
                    } else {
                        final DtoObject dtoObject2 = (DtoObject) apiResponse3.b;
                        VersionDto versionDto;
                        if (dtoObject2 != null) {
                            versionDto = (VersionDto) dtoObject2.getData();
                        } else {
                            versionDto = null;
                        }
                        // An HTTP success without a payload is still an error.
                        if (versionDto == null) {
                            resource3 = new ErrorResource(null, null, null, 12);
                        } else if (versionDto.getError() != null) {
                            final ErrorData errorData2 = new ErrorData(versionDto.getError(), versionDto.getCode());
                            resource3 = new ErrorResource(null, versionDto.getError(), errorData2, 8);
                        } else {
                            resource3 = new ResourceSuccess(versionDto.toModel(-1));
                        }
                    }
                    return resource3;
                }
                case 6: {
                    final L_2 apiResponse4 = (L_2) o;
                    w5.e_2.f("resp", apiResponse4);
                    final J rawResponse4 = apiResponse4.a;
                    Resource resource5;
                    if (rawResponse4.g()) {
                        final DtoObject dtoObject3 = (DtoObject) apiResponse4.b;
                        Profile model = null;
                        if (dtoObject3 != null) {
                            final ProfileDto profileDto = (ProfileDto) dtoObject3.getData();
                            if (profileDto != null) {
                                model = (Profile) profileDto.toModel(-1);
                            }
                        }
                        // Missing data gives a success wrapping null, so consumers must accept a
                        // null Profile. Case 7 behaves the same for CdnUrls.
                        resource5 = new ResourceSuccess(model);
                    }
                    else {
                        resource5 = new ErrorResource(null, rawResponse4.l, null, 8);
                    }
                    return resource5;
                }
                case 7: {
                    final L_2 apiResponse5 = (L_2) o;
                    w5.e_2.f("response", apiResponse5);
                    final J rawResponse5 = apiResponse5.a;
                    Resource resource6;
                    if (rawResponse5.g()) {
                        final DtoObject dtoObject4 = (DtoObject) apiResponse5.b;
                        Object model2 = null;
                        if (dtoObject4 != null) {
                            final CdnDto cdnDto = (CdnDto) dtoObject4.getData();
                            if (cdnDto != null) {
                                model2 = (CdnUrls) cdnDto.toModel(-1);
                            }
                        }
                        resource6 = new ResourceSuccess(model2);
                    }
                    else {
                        resource6 = new ErrorResource(null, rawResponse5.l, null, 8);
                    }
                    return resource6;
                }
                default: {
                    final L_2 apiResponse6 = (L_2) o;
                    w5.e_2.f("response", apiResponse6);
                    final J rawResponse6 = apiResponse6.a;
                    Resource resource7;
                    if (rawResponse6.g()) {
                        final DtoObject dtoObject5 = (DtoObject) apiResponse6.b;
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
                            apps = EmptyList.i;
                        }
                        final ArrayList list6 = new ArrayList<AppModel>(k5.l_2.e0(apps));
                        final Iterator iterator3 = apps.iterator();
                        while (iterator3.hasNext()) {
                            list6.add((AppModel) ((AppDto) iterator3.next()).toModel(-1));
                        }
                        resource7 = new ResourceSuccess(list6);
                    }
                    else {
                        resource7 = new ErrorResource(null, rawResponse6.l, null, 8);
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
