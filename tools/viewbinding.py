#!/usr/bin/env python3
"""View binding, as AGP generates it: for each res/layout/<name>.xml a class <Name>Binding in <package>.databinding
with a field per view id (camelCase), getRoot(), inflate(...) and bind(View).
usage: viewbinding.py <layout dir> <package> <java out dir>"""
import os, re, sys, xml.etree.ElementTree as ET

A = '{http://schemas.android.com/apk/res/android}'
VIEW_PKG = {'View': 'android.view', 'ViewStub': 'android.view', 'SurfaceView': 'android.view',
            'TextureView': 'android.view', 'WebView': 'android.webkit'}

def java_type(tag):
    return tag if '.' in tag else VIEW_PKG.get(tag, 'android.widget') + '.' + tag

def camel(name, upper=False):
    parts = [p for p in re.split(r'_', name) if p]
    s = parts[0] + ''.join(p[:1].upper() + p[1:] for p in parts[1:])
    return s[:1].upper() + s[1:] if upper else s

layout_dir, pkg, out = sys.argv[1:4]
out_dir = os.path.join(out, *pkg.split('.'), 'databinding')
os.makedirs(out_dir, exist_ok=True)
for f in sorted(os.listdir(layout_dir)):
    if not f.endswith('.xml'):
        continue
    root = ET.parse(os.path.join(layout_dir, f)).getroot()
    if root.tag in ('merge', 'layout'):
        continue
    cls = camel(f[:-4], True) + 'Binding'
    fields = []
    for v in root.iter():
        vid = v.get(A + 'id', '')
        if vid.startswith('@+id/') and v.tag not in ('include', 'fragment', 'requestFocus'):
            fields.append((java_type(v.tag), camel(vid[5:]), vid[5:], v is root))
    rt = java_type(root.tag)
    decl = ''.join(f'    public final {t} {n};\n' for t, n, _, _ in fields)
    params = ''.join(f', {t} {n}' for t, n, _, _ in fields)
    assign = ''.join(f'        this.{n} = {n};\n' for _, n, _, _ in fields)
    finds = ''.join(
        f'        {t} {n} = ({t}) rootView;\n' if is_root else
        f'        {t} {n} = rootView.findViewById(R.id.{i});\n'
        f'        if ({n} == null) throw new NullPointerException("Missing required view with ID: {i}");\n'
        for t, n, i, is_root in fields)
    args = ''.join(f', {n}' for _, n, _, _ in fields)
    src = f'''package {pkg}.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import {pkg}.R;

/** generated from res/layout/{f} by tools/viewbinding.py */
public final class {cls} implements ViewBinding {{
    private final {rt} rootView;
{decl}
    private {cls}({rt} rootView{params}) {{
        this.rootView = rootView;
{assign}    }}

    @Override
    public {rt} getRoot() {{
        return rootView;
    }}

    public static {cls} inflate(LayoutInflater inflater) {{
        return inflate(inflater, null, false);
    }}

    public static {cls} inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {{
        View root = inflater.inflate(R.layout.{f[:-4]}, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }}

    public static {cls} bind(View view) {{
        {rt} rootView = ({rt}) view;
{finds}        return new {cls}(rootView{args});
    }}
}}
'''
    with open(os.path.join(out_dir, cls + '.java'), 'w') as o:
        o.write(src)
