package com.k2.domain.other.utils
