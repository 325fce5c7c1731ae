package com.k2.domain.features.forms.app_form
