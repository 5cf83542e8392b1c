package com.admarvel.android.ads.internal.connectivity;

public class EntityDecoder {

	public EntityDecoder() {
	}
	/**
	 * Replaces decimal "&#NNN;" entities with their char. Hex forms and named entities are copied
	 * unchanged.
	 */
	public String decodeNumericEntities( String str ){
	    StringBuffer result = new StringBuffer();
	    int i = 0;
	    while( true ) {
	        int start = str.indexOf( "&#", i );
	        if( start == -1 ) break;
	        int end = str.indexOf( ';', start );
	        if( end == -1 ) break;
	        int k = start + 2;
	        int code = -1;
	        for( ; k < end; k++ ) {
	            char ch = str.charAt( k );
	            if( ch < '0' || ch > '9' ) break;
	            // code stays -1 for "&#;", so an empty entity is copied as text.
	            code = (code == -1 ? 0 : 10*code) + ch - '0';
	        }
	        if( k != end ) code = -1;
	        if( code != -1 ) {
	            result.append( str, i, start );
	            // The char cast keeps the low 16 bits; for example, "&#65;" gives 'A'.
	            result.append( (char)code );
	            i = end + 1;
	        }
	        else {
	            // not a numeric entity: copy up to the first non-digit and search on from there
	            result.append( str, i, k );
	            i = k;
	        }
	    }
	    // Nothing was appended, so the input is returned as is.
	    if (result.length() == 0){
	    	return str;
	    }
	    return (result.append( str.substring( i, str.length() ) )).toString();
	}
}
