// Stand-in for Qt's Java binding QtApplication (Qt, the host framework, is served by no registry):
// a plain Application.
package org.qtproject.qt5.android.bindings;

import android.app.Application;

public class QtApplication extends Application
{
}
