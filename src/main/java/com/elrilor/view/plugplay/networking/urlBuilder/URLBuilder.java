/*
 * Assembles a request as a base path plus query arguments. A path builder supplies the path, and
 * each parameter builder in turn adds its arguments to one shared AdRequestInput. buildURL first
 * seeds that input with the ad unit under the "auid" key, while buildVastUrlWithArgs takes a ready
 * path and adds no ad unit.
 */
package com.elrilor.view.plugplay.networking.urlBuilder;

import com.elrilor.view.plugplay.networking.parameters.ParameterBuilder;
import com.elrilor.view.plugplay.networking.parameters.ParameterBuilder.AdRequestInput;
import com.elrilor.view.plugplay.utils.helpers.Utils;

import java.util.ArrayList;

public class URLBuilder {	
	/**
	 * The constructor replaces this empty list with the caller's own list reference, so later
	 * changes to that list affect later builds.
	 */
	private ArrayList<ParameterBuilder> paramBuilders = new ArrayList<ParameterBuilder> ();
	private URLPathBuilder pathBuilder;

	public URLBuilder(URLPathBuilder urlPathBuilder, ArrayList<ParameterBuilder> parameterBuilders) {
		pathBuilder = urlPathBuilder;
		
		paramBuilders = parameterBuilders;
	}

	public URLComponents buildURL(String domain, String adUnit) {
		AdRequestInput adRequestInput = buildParameters(paramBuilders, "auid", adUnit);
		String initialPath = pathBuilder.buildURLPath(domain);

		URLComponents urlComponents = new URLComponents(initialPath, adRequestInput);

		return urlComponents;
	}

	public URLComponents buildVastUrlWithArgs(String initialPath) {
		AdRequestInput adRequestInput = buildParameters(paramBuilders, null, null);

		URLComponents urlComponents = new  URLComponents(initialPath, adRequestInput);

		return urlComponents;
	}

	static AdRequestInput buildParameters(ArrayList<ParameterBuilder> paramBuilders,
			String adUnitType, String adUnit)  {
		AdRequestInput adRequestInput = new AdRequestInput();

		// The pair is added only when both the key and the value are non-blank.
		// buildVastUrlWithArgs passes null for both, so nothing is seeded there.
		if (Utils.isNotBlank(adUnitType) && Utils.isNotBlank(adUnit) ) {
			adRequestInput.queryArgs.put(adUnitType, adUnit);
		}

		// Builders run in list order against the same input object, so each one sees what the
		// earlier ones added.
		for (ParameterBuilder builder : paramBuilders) {
			builder.appendBuilderParameters(adRequestInput);
		}

		return adRequestInput;

	}
}
