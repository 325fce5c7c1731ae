package com.k2.domain
