package com.k2.domain.other.utils

/**
 * Every property is abstract, so each implementation must supply all 106 values, string1 through
 * string106. Adding, removing or renumbering one breaks every implementation and every caller that
 * reads it by name. The numbered names carry no meaning of their own. The value a caller gets
 * depends entirely on the implementation bound at runtime, so check that binding before relying on
 * any particular property.
 */
interface StringAtm {
    val string1: String
    val string2: String
    val string3: String
    val string4: String
    val string5: String
    val string6: String
    val string7: String
    val string8: String
    val string9: String
    val string10: String
    val string11: String
    val string12: String
    val string13: String
    val string14: String
    val string15: String
    val string16: String
    val string17: String
    val string18: String
    val string19: String
    val string20: String
    val string21: String
    val string22: String
    val string23: String
    val string24: String
    val string25: String
    val string26: String
    val string27: String
    val string28: String
    val string29: String
    val string30: String
    val string31: String
    val string32: String
    val string33: String
    val string34: String
    val string35: String
    val string36: String
    val string37: String
    val string38: String
    val string39: String
    val string40: String
    val string41: String
    val string42: String
    val string43: String
    val string44: String
    val string45: String
    val string46: String
    val string47: String
    val string48: String
    val string49: String
    val string50: String
    val string51: String
    val string52: String

    val string53: String
    val string54: String
    val string55: String
    val string56: String
    val string57: String
    val string58: String
    val string59: String
    val string60: String
    val string61: String
    val string62: String
    val string63: String
    val string64: String
    val string65: String
    val string66: String
    val string67: String
    val string68: String
    val string69: String
    val string70: String
    val string71: String
    val string72: String
    val string73: String
    val string74: String
    val string75: String
    val string76: String
    val string77: String
    val string78: String
    val string79: String
    val string80: String
    val string81: String
    val string82: String
    val string83: String
    val string84: String
    val string85: String
    val string86: String
    val string87: String
    val string88: String
    val string89: String
    val string90: String
    val string91: String
    val string92: String
    val string93: String
    val string94: String
    val string95: String
    val string96: String
    val string97: String
    val string98: String
    val string99: String
    val string100: String
    val string101: String
    val string102: String
    val string103: String
    val string104: String

    val string105: String
    val string106: String
}
